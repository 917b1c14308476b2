package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.session.SessionDao;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds the SessionDao from the module and the ParkingDb that dbProvider supplies.
 */
public final class SessionDaoFactory implements d_2<SessionDao> {
  private final AppModule module;

  private final a_2<ParkingDb> dbProvider;

  public SessionDaoFactory(AppModule module, a_2<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SessionDao get() {
    // This class keeps no result, so every call goes to dbProvider and the module again.
    return provideSessionDao(module, dbProvider.get());
  }

  public static SessionDaoFactory create(AppModule module, a_2<ParkingDb> dbProvider) {
    return new SessionDaoFactory(module, dbProvider);
  }

  /**
   * Static, so callers that already hold a ParkingDb can skip the provider.
   */
  public static SessionDao provideSessionDao(AppModule instance, ParkingDb db) {
    return h_2.e(instance.provideSessionDao(db));
  }
}
