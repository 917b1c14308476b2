/*
 * Supplies PCITokenRepositoryImpl to Dagger. On each get(), the factory reads a SharedPreferences
 * from the stored provider and builds a new repository around it. newInstance builds one directly
 * from a SharedPreferences that is already in hand.
 */
package io.parking.core.data.auth;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PCITokenRepositoryImpl_Factory implements Factory<PCITokenRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PCITokenRepositoryImpl_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static PCITokenRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PCITokenRepositoryImpl_Factory(sharedPreferencesProvider);
  }

  public static PCITokenRepositoryImpl newInstance(SharedPreferences sharedPreferences) {
    return new PCITokenRepositoryImpl(sharedPreferences);
  }

  @Override
  public PCITokenRepositoryImpl get() {
    // The preferences object is fetched at call time, not when the factory is built.
    return newInstance(sharedPreferencesProvider.get());
  }
}
