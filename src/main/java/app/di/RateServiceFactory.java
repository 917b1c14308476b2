package app.di;

import io.parking.core.data.rate.RateService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds RateService from the Retrofit instance that retrofitProvider supplies.
 */
public final class RateServiceFactory implements d_2<RateService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public RateServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RateService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideRateService(module, retrofitProvider.get());
  }

  public static RateServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new RateServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit.
   */
  public static RateService provideRateService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideRateService(retrofit));
  }
}
