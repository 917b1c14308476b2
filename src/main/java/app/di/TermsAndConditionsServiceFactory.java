package app.di;

import io.parking.core.data.termsconditions.TermsAndConditionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Builds TermsAndConditionsService from the Retrofit instance that retrofitProvider supplies.
 */
public final class TermsAndConditionsServiceFactory implements Factory<TermsAndConditionsService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TermsAndConditionsServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TermsAndConditionsService get() {
    // Nothing is cached here, so every call asks retrofitProvider and the module again.
    return provideTermsAndConditionsService(module, retrofitProvider.get());
  }

  public static TermsAndConditionsServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TermsAndConditionsServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through Preconditions.e.
   */
  public static TermsAndConditionsService provideTermsAndConditionsService(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTermsAndConditionsService(retrofit));
  }
}
