/*
 * Injects a SharedPreferences object into a BootReceiver by assigning its field directly:
 * injectMembers fetches the value from the provider, and the static injectSharedPreferences does
 * the write.
 */
package io.parking.core.data.session.notifications.broadcast;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public BootReceiver_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public void injectMembers(BootReceiver instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<BootReceiver> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new BootReceiver_MembersInjector(sharedPreferencesProvider);
  }

  public static void injectSharedPreferences(BootReceiver instance,
      SharedPreferences sharedPreferences) {
    // A direct field write requires the field to be visible from this package, and each injection
    // call overwrites any earlier value.
    instance.sharedPreferences = sharedPreferences;
  }
}
