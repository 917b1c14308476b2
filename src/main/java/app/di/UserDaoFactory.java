/*
 * Supplies a UserDao by resolving a ParkingDb from its provider and passing it to the AppModule's
 * provideUserDao, and fails if the module returns null.
 */
package app.di;

import app.AppModule;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.user.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDaoFactory implements Factory<UserDao> {
  private final AppModule module;

  private final Provider<ParkingDb> dbProvider;

  public UserDaoFactory(AppModule module, Provider<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    // The ParkingDb is fetched from the provider on every call; this factory does not cache it.
    return provideUserDao(module, dbProvider.get());
  }

  public static UserDaoFactory create(AppModule module, Provider<ParkingDb> dbProvider) {
    return new UserDaoFactory(module, dbProvider);
  }

  public static UserDao provideUserDao(AppModule instance, ParkingDb db) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(db));
  }
}
