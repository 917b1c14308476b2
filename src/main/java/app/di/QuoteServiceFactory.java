package app.di;

import io.parking.core.data.quote.QuoteService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds QuoteService from the Retrofit instance that retrofitProvider supplies.
 */
public final class QuoteServiceFactory implements d_2<QuoteService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public QuoteServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QuoteService get() {
    // Nothing is cached here, so each call asks retrofitProvider and the module again.
    return provideQuoteService(module, retrofitProvider.get());
  }

  public static QuoteServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new QuoteServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already have a Retrofit; the result passes through h_2.e before
   * it is returned.
   */
  public static QuoteService provideQuoteService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideQuoteService(retrofit));
  }
}
