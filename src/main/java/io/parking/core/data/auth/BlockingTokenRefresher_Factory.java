package io.parking.core.data.auth;

import j8.d_2;

import xc.a_2;

/**
 * Factory for BlockingTokenRefresher with a single TokenClient dependency.
 */
public final class BlockingTokenRefresher_Factory implements d_2<BlockingTokenRefresher> {
  private final a_2<TokenClient> tokenClientProvider;

  public BlockingTokenRefresher_Factory(a_2<TokenClient> tokenClientProvider) {
    this.tokenClientProvider = tokenClientProvider;
  }

  public static BlockingTokenRefresher_Factory create(
      a_2<TokenClient> tokenClientProvider) {
    return new BlockingTokenRefresher_Factory(tokenClientProvider);
  }

  public static BlockingTokenRefresher newInstance(TokenClient tokenClient) {
    return new BlockingTokenRefresher(tokenClient);
  }

  @Override
  public BlockingTokenRefresher get() {
    // The provider is resolved on each call rather than cached in the factory.
    return newInstance(tokenClientProvider.get());
  }
}
