package io.parking.core.data.auth;

import android.content.SharedPreferences;

import j8.d_2;

import xc.a_2;

/**
 * Factory for TokenRepositoryImpl, backed by whatever SharedPreferences its provider supplies.
 */
public final class TokenRepositoryImpl_Factory implements d_2<TokenRepositoryImpl> {
  private final a_2<SharedPreferences> sharedPreferencesProvider;

  public TokenRepositoryImpl_Factory(a_2<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static TokenRepositoryImpl_Factory create(
      a_2<SharedPreferences> sharedPreferencesProvider) {
    return new TokenRepositoryImpl_Factory(sharedPreferencesProvider);
  }

  public static TokenRepositoryImpl newInstance(SharedPreferences sharedPreferences) {
    return new TokenRepositoryImpl(sharedPreferences);
  }

  @Override
  public TokenRepositoryImpl get() {
    // Each get() builds a new repository around the provided preferences.
    return newInstance(sharedPreferencesProvider.get());
  }
}
