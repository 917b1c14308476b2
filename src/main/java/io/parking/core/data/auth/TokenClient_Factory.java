/*
 * Supplies TokenClient to Dagger from three providers: an Android Context, a TokenRepository and a
 * TokenService. The providers are stored untouched. Each get() resolves all three in that order
 * and passes them to newInstance, which creates a new TokenClient.
 */
package io.parking.core.data.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenClient_Factory implements Factory<TokenClient> {
  private final Provider<Context> contextProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<TokenService> tokenServiceProvider;

  public TokenClient_Factory(Provider<Context> contextProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<TokenService> tokenServiceProvider) {
    this.contextProvider = contextProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  public static TokenClient_Factory create(Provider<Context> contextProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<TokenService> tokenServiceProvider) {
    return new TokenClient_Factory(contextProvider, tokenRepositoryProvider, tokenServiceProvider);
  }

  /**
   * The parameter order Context, TokenRepository, TokenService must match the TokenClient
   * constructor.
   */
  public static TokenClient newInstance(Context context, TokenRepository tokenRepository,
      TokenService tokenService) {
    return new TokenClient(context, tokenRepository, tokenService);
  }

  @Override
  public TokenClient get() {
    // If one provider fails, the providers after it are never called.
    return newInstance(contextProvider.get(), tokenRepositoryProvider.get(), tokenServiceProvider.get());
  }
}
