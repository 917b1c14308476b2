/*
 * Supplies BlockingTokenRefresher to Dagger. get() pulls a TokenClient from the stored provider on
 * every call and wraps it in a new refresher.
 */
package io.parking.core.data.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlockingTokenRefresher_Factory implements Factory<BlockingTokenRefresher> {
  private final Provider<TokenClient> tokenClientProvider;

  public BlockingTokenRefresher_Factory(Provider<TokenClient> tokenClientProvider) {
    this.tokenClientProvider = tokenClientProvider;
  }

  public static BlockingTokenRefresher_Factory create(
      Provider<TokenClient> tokenClientProvider) {
    return new BlockingTokenRefresher_Factory(tokenClientProvider);
  }

  public static BlockingTokenRefresher newInstance(TokenClient tokenClient) {
    return new BlockingTokenRefresher(tokenClient);
  }

  @Override
  public BlockingTokenRefresher get() {
    // A new refresher is created per call; sharing the TokenClient depends on how its provider is
    // scoped.
    return newInstance(tokenClientProvider.get());
  }
}
