package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.user.UserDao;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds the UserDao from the module and the ParkingDb that dbProvider supplies.
 */
public final class UserDaoFactory implements d_2<UserDao> {
  private final AppModule module;

  private final a_2<ParkingDb> dbProvider;

  public UserDaoFactory(AppModule module, a_2<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    // Nothing is cached here, so every call goes to dbProvider and the module again.
    return provideUserDao(module, dbProvider.get());
  }

  public static UserDaoFactory create(AppModule module, a_2<ParkingDb> dbProvider) {
    return new UserDaoFactory(module, dbProvider);
  }

  /**
   * Static form for callers that already hold a ParkingDb.
   */
  public static UserDao provideUserDao(AppModule instance, ParkingDb db) {
    return h_2.e(instance.provideUserDao(db));
  }
}
