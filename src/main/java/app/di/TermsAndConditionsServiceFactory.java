package app.di;

import io.parking.core.data.termsconditions.TermsAndConditionsService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds TermsAndConditionsService from the Retrofit instance that retrofitProvider supplies.
 */
public final class TermsAndConditionsServiceFactory implements d_2<TermsAndConditionsService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public TermsAndConditionsServiceFactory(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TermsAndConditionsService get() {
    // Nothing is cached here, so every call asks retrofitProvider and the module again.
    return provideTermsAndConditionsService(module, retrofitProvider.get());
  }

  public static TermsAndConditionsServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new TermsAndConditionsServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through h_2.e.
   */
  public static TermsAndConditionsService provideTermsAndConditionsService(ServiceModule instance,
      Retrofit retrofit) {
    return h_2.e(instance.provideTermsAndConditionsService(retrofit));
  }
}
