/*
 * Supplies a UserSettingsProvider that the AppModule builds from a PreferencesStore. get resolves
 * the store through the settingsProvider field, whose name refers to the store rather than to the
 * UserSettingsProvider being produced, and the static helper adds the null check.
 */
package app.di;

import app.AppModule;

import app.binding.PreferencesStore;

import io.parking.core.data.usersettings.UserSettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserSettingsProviderFactory implements Factory<UserSettingsProvider> {
  private final AppModule module;

  private final Provider<PreferencesStore> settingsProvider;

  public UserSettingsProviderFactory(AppModule module,
      Provider<PreferencesStore> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public UserSettingsProvider get() {
    // The PreferencesStore is fetched on every get; this factory holds no result between calls.
    return provideUserSettingsProvider(module, settingsProvider.get());
  }

  public static UserSettingsProviderFactory create(AppModule module,
      Provider<PreferencesStore> settingsProvider) {
    return new UserSettingsProviderFactory(module, settingsProvider);
  }

  /**
   * The module receives the PreferencesStore as it is, and the result goes through Preconditions.checkNotNullFromProvides.
   */
  public static UserSettingsProvider provideUserSettingsProvider(AppModule instance,
      PreferencesStore settings) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettingsProvider(settings));
  }
}
