/*
 * Supplies a TermsAndConditionsDao. get resolves a ParkingDb, then the static helper calls the
 * AppModule's provideTermsDao with it and rejects a null result.
 */
package app.di;

import app.AppModule;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.termsconditions.TermsAndConditionsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TermsAndConditionsDaoFactory implements Factory<TermsAndConditionsDao> {
  private final AppModule module;

  private final Provider<ParkingDb> dbProvider;

  public TermsAndConditionsDaoFactory(AppModule module, Provider<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TermsAndConditionsDao get() {
    return provideTermsAndConditionsDao(module, dbProvider.get());
  }

  public static TermsAndConditionsDaoFactory create(AppModule module,
      Provider<ParkingDb> dbProvider) {
    return new TermsAndConditionsDaoFactory(module, dbProvider);
  }

  public static TermsAndConditionsDao provideTermsAndConditionsDao(AppModule instance, ParkingDb db) {
    // The module method is named provideTermsDao rather than matching this helper's name, so a
    // rename on either side must keep this call in step.
    return Preconditions.checkNotNullFromProvides(instance.provideTermsDao(db));
  }
}
