/*
 * Supplies a SpaceDao by resolving a ParkingDb from its provider and handing it to the AppModule's
 * provideSpaceDao, with the result checked for null.
 */
package app.di;

import app.AppModule;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.space.SpaceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpaceDaoFactory implements Factory<SpaceDao> {
  private final AppModule module;

  private final Provider<ParkingDb> dbProvider;

  public SpaceDaoFactory(AppModule module, Provider<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SpaceDao get() {
    return provideSpaceDao(module, dbProvider.get());
  }

  public static SpaceDaoFactory create(AppModule module, Provider<ParkingDb> dbProvider) {
    return new SpaceDaoFactory(module, dbProvider);
  }

  public static SpaceDao provideSpaceDao(AppModule instance, ParkingDb db) {
    // Throws a NullPointerException if the module returns null, so get never hands out a null
    // SpaceDao.
    return Preconditions.checkNotNullFromProvides(instance.provideSpaceDao(db));
  }
}
