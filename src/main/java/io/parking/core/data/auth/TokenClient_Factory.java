package io.parking.core.data.auth;

import android.content.Context;

import j8.d_2;

import xc.a_2;

/**
 * Factory for TokenClient, which needs a Context, a TokenRepository and a TokenService.
 */
public final class TokenClient_Factory implements d_2<TokenClient> {
  private final a_2<Context> contextProvider;

  private final a_2<TokenRepository> tokenRepositoryProvider;

  private final a_2<TokenService> tokenServiceProvider;

  public TokenClient_Factory(a_2<Context> contextProvider,
      a_2<TokenRepository> tokenRepositoryProvider,
      a_2<TokenService> tokenServiceProvider) {
    this.contextProvider = contextProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.tokenServiceProvider = tokenServiceProvider;
  }

  public static TokenClient_Factory create(a_2<Context> contextProvider,
      a_2<TokenRepository> tokenRepositoryProvider,
      a_2<TokenService> tokenServiceProvider) {
    return new TokenClient_Factory(contextProvider, tokenRepositoryProvider, tokenServiceProvider);
  }

  /**
   * The argument order follows the TokenClient constructor: context, then repository, then
   * service.
   */
  public static TokenClient newInstance(Context context, TokenRepository tokenRepository,
      TokenService tokenService) {
    return new TokenClient(context, tokenRepository, tokenService);
  }

  @Override
  public TokenClient get() {
    // All three dependencies are resolved per call, so a new TokenClient is produced unless
    // scoping elsewhere says otherwise.
    return newInstance(contextProvider.get(), tokenRepositoryProvider.get(), tokenServiceProvider.get());
  }
}
