package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.space.SpaceDao;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds the SpaceDao from the module and the ParkingDb that dbProvider supplies.
 */
public final class SpaceDaoFactory implements d_2<SpaceDao> {
  private final AppModule module;

  private final a_2<ParkingDb> dbProvider;

  public SpaceDaoFactory(AppModule module, a_2<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SpaceDao get() {
    // Nothing is cached here, so every call goes to dbProvider and the module again.
    return provideSpaceDao(module, dbProvider.get());
  }

  public static SpaceDaoFactory create(AppModule module, a_2<ParkingDb> dbProvider) {
    return new SpaceDaoFactory(module, dbProvider);
  }

  /**
   * Static form for callers that already hold a ParkingDb.
   */
  public static SpaceDao provideSpaceDao(AppModule instance, ParkingDb db) {
    return h_2.e(instance.provideSpaceDao(db));
  }
}
