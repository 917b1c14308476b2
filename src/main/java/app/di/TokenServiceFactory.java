package app.di;

import io.parking.core.data.auth.TokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Builds TokenService from the Retrofit instance that retrofitProvider supplies.
 */
public final class TokenServiceFactory implements Factory<TokenService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TokenServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideTokenService(module, retrofitProvider.get());
  }

  public static TokenServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new TokenServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through Preconditions.e.
   */
  public static TokenService provideTokenService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenService(retrofit));
  }
}
