package app.di;

import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.termsconditions.TermsAndConditionsDao;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds the TermsAndConditionsDao from the ParkingDb that dbProvider supplies.
 */
public final class TermsAndConditionsDaoFactory implements d_2<TermsAndConditionsDao> {
  private final AppModule module;

  private final a_2<ParkingDb> dbProvider;

  public TermsAndConditionsDaoFactory(AppModule module, a_2<ParkingDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TermsAndConditionsDao get() {
    // This class keeps no result, so each call asks dbProvider and the module again.
    return provideTermsAndConditionsDao(module, dbProvider.get());
  }

  public static TermsAndConditionsDaoFactory create(AppModule module,
      a_2<ParkingDb> dbProvider) {
    return new TermsAndConditionsDaoFactory(module, dbProvider);
  }

  /**
   * The module method is named provideTermsDao, not after the full type; keep the two in step if
   * either is renamed.
   */
  public static TermsAndConditionsDao provideTermsAndConditionsDao(AppModule instance, ParkingDb db) {
    return h_2.e(instance.provideTermsDao(db));
  }
}
