/*
 * Supplies RateService instances to Dagger by combining a ServiceModule with a Retrofit provider.
 * get resolves the Retrofit first, then the static provideRateService delegates to the module and
 * fails on a null result.
 */
package app.di;

import io.parking.core.data.rate.RateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class RateServiceFactory implements Factory<RateService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RateServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RateService get() {
    return provideRateService(module, retrofitProvider.get());
  }

  public static RateServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RateServiceFactory(module, retrofitProvider);
  }

  public static RateService provideRateService(ServiceModule instance, Retrofit retrofit) {
    // Can be called without a factory instance when a Retrofit is already at hand; a null from the
    // module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRateService(retrofit));
  }
}
