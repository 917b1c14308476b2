package app.di;

import io.parking.core.data.auth.TokenService;

import j8.d_2;
import j8.h_2;

import retrofit2.Retrofit;

import xc.a_2;

/**
 * Builds TokenService from the Retrofit instance that retrofitProvider supplies.
 */
public final class TokenServiceFactory implements d_2<TokenService> {
  private final ServiceModule module;

  private final a_2<Retrofit> retrofitProvider;

  public TokenServiceFactory(ServiceModule module, a_2<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenService get() {
    // This class keeps no result, so each call asks retrofitProvider and the module again.
    return provideTokenService(module, retrofitProvider.get());
  }

  public static TokenServiceFactory create(ServiceModule module,
      a_2<Retrofit> retrofitProvider) {
    return new TokenServiceFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit; the result passes through h_2.e.
   */
  public static TokenService provideTokenService(ServiceModule instance, Retrofit retrofit) {
    return h_2.e(instance.provideTokenService(retrofit));
  }
}
