/*
 * Supplies TokenRepositoryImpl to Dagger. Each get() takes a SharedPreferences from the stored
 * provider and constructs a new repository with it. newInstance builds one directly from an
 * existing SharedPreferences.
 */
package io.parking.core.data.auth;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRepositoryImpl_Factory implements Factory<TokenRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public TokenRepositoryImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static TokenRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TokenRepositoryImpl_Factory(sharedPreferencesProvider);
  }

  public static TokenRepositoryImpl newInstance(SharedPreferences sharedPreferences) {
    return new TokenRepositoryImpl(sharedPreferences);
  }

  @Override
  public TokenRepositoryImpl get() {
    // The preferences are resolved per call, so a provider with a different scope gives a
    // different instance.
    return newInstance(sharedPreferencesProvider.get());
  }
}
