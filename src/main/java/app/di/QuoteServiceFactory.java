package app.di;

import io.parking.core.data.quote.QuoteService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Builds QuoteService from the Retrofit instance that retrofitProvider supplies.
 */
public final class QuoteServiceFactory implements Factory<QuoteService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public QuoteServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QuoteService get() {
    // Nothing is cached here, so each call asks retrofitProvider and the module again.
    return provideQuoteService(module, retrofitProvider.get());
  }

  public static QuoteServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new QuoteServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already have a Retrofit; the result passes through Preconditions.e before
   * it is returned.
   */
  public static QuoteService provideQuoteService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideQuoteService(retrofit));
  }
}
