package app.di;

import android.content.SharedPreferences;

import io.parking.core.data.auth.TokenRepository;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds TokenRepository on top of the SharedPreferences that preferencesProvider supplies.
 */
public final class TokenRepositoryFactory implements d_2<TokenRepository> {
  private final AppModule module;

  private final a_2<SharedPreferences> preferencesProvider;

  public TokenRepositoryFactory(AppModule module,
      a_2<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenRepository get() {
    // The preferences are fetched again on each call; which file they come from depends on how the
    // SharedPreferences binding is set up.
    return provideTokenRepository(module, preferencesProvider.get());
  }

  public static TokenRepositoryFactory create(AppModule module,
      a_2<SharedPreferences> preferencesProvider) {
    return new TokenRepositoryFactory(module, preferencesProvider);
  }

  /**
   * Static form for callers that already hold the SharedPreferences.
   */
  public static TokenRepository provideTokenRepository(AppModule instance,
      SharedPreferences preferences) {
    return h_2.e(instance.provideTokenRepository(preferences));
  }
}
