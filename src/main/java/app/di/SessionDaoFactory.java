/*
 * Supplies a SessionDao from an AppModule and a ParkingDb provider. get resolves the database,
 * then provideSessionDao passes it to the module's provideSessionDao and rejects a null return.
 */
package app.di;

import app.AppModule;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.session.SessionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionDaoFactory implements Factory<SessionDao> {
  private final AppModule module;

  private final Provider<ParkingDb> dbProvider;

  public SessionDaoFactory(AppModule module, Provider<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public SessionDao get() {
    // The database provider is consulted on each get, so the module receives whatever ParkingDb
    // the provider yields at that moment.
    return provideSessionDao(module, dbProvider.get());
  }

  public static SessionDaoFactory create(AppModule module, Provider<ParkingDb> dbProvider) {
    return new SessionDaoFactory(module, dbProvider);
  }

  public static SessionDao provideSessionDao(AppModule instance, ParkingDb db) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionDao(db));
  }
}
