/*
 * Builds RateRepository objects for Dagger from two providers: get() pulls a RateService and an
 * AppExecutors from them and passes both to newInstance, which calls the constructor directly.
 */
package io.parking.core.data.rate;

import io.parking.core.data.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateRepository_Factory implements Factory<RateRepository> {
  private final Provider<RateService> rateServiceProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  public RateRepository_Factory(Provider<RateService> rateServiceProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    this.rateServiceProvider = rateServiceProvider;
    this.appExecutorsProvider = appExecutorsProvider;
  }

  @Override
  public RateRepository get() {
    // Both providers are asked again on every call, so each get() returns a new repository holding
    // whatever those providers hand out at that moment.
    return newInstance(rateServiceProvider.get(), appExecutorsProvider.get());
  }

  public static RateRepository_Factory create(Provider<RateService> rateServiceProvider,
      Provider<AppExecutors> appExecutorsProvider) {
    return new RateRepository_Factory(rateServiceProvider, appExecutorsProvider);
  }

  public static RateRepository newInstance(RateService rateService, AppExecutors appExecutors) {
    return new RateRepository(rateService, appExecutors);
  }
}
