package io.parking.core.data.auth;

import android.content.SharedPreferences;

import j8.d_2;

import xc.a_2;

/**
 * Factory for PCITokenRepositoryImpl. It receives a SharedPreferences instance through its own
 * provider, kept separate from the one TokenRepositoryImpl_Factory uses.
 */
public final class PCITokenRepositoryImpl_Factory implements d_2<PCITokenRepositoryImpl> {
  private final a_2<SharedPreferences> sharedPreferencesProvider;

  public PCITokenRepositoryImpl_Factory(
      a_2<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static PCITokenRepositoryImpl_Factory create(
      a_2<SharedPreferences> sharedPreferencesProvider) {
    return new PCITokenRepositoryImpl_Factory(sharedPreferencesProvider);
  }

  public static PCITokenRepositoryImpl newInstance(SharedPreferences sharedPreferences) {
    return new PCITokenRepositoryImpl(sharedPreferences);
  }

  @Override
  public PCITokenRepositoryImpl get() {
    // Which preferences file is used is decided entirely by the injected provider.
    return newInstance(sharedPreferencesProvider.get());
  }
}
