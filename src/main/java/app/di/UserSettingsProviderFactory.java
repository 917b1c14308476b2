package app.di;

import app.binding.PreferencesStore;

import io.parking.core.data.usersettings.UserSettingsProvider;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Wraps the PreferencesStore binding as a UserSettingsProvider.
 */
public final class UserSettingsProviderFactory implements d_2<UserSettingsProvider> {
  private final AppModule module;

  private final a_2<PreferencesStore> settingsProvider;

  public UserSettingsProviderFactory(AppModule module,
      a_2<PreferencesStore> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserSettingsProvider get() {
    // The store is fetched on each call, and this class keeps nothing between calls.
    return provideUserSettingsProvider(module, settingsProvider.get());
  }

  public static UserSettingsProviderFactory create(AppModule module,
      a_2<PreferencesStore> settingsProvider) {
    return new UserSettingsProviderFactory(module, settingsProvider);
  }

  /**
   * The module receives the PreferencesStore as it is, and the result goes through h_2.e.
   */
  public static UserSettingsProvider provideUserSettingsProvider(AppModule instance,
      PreferencesStore settings) {
    return h_2.e(instance.provideUserSettingsProvider(settings));
  }
}
