/*
 * Supplies a TokenRepository that the AppModule builds from SharedPreferences. get resolves the
 * preferences from the injected provider, so this factory depends on whatever binding supplies
 * SharedPreferences, and the static helper rejects a null repository.
 */
package app.di;

import app.AppModule;

import android.content.SharedPreferences;

import io.parking.core.data.auth.TokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TokenRepositoryFactory implements Factory<TokenRepository> {
  private final AppModule module;

  private final Provider<SharedPreferences> preferencesProvider;

  public TokenRepositoryFactory(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenRepository get() {
    return provideTokenRepository(module, preferencesProvider.get());
  }

  public static TokenRepositoryFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new TokenRepositoryFactory(module, preferencesProvider);
  }

  public static TokenRepository provideTokenRepository(AppModule instance,
      SharedPreferences preferences) {
    // The preferences are passed unchanged to the module's provideTokenRepository; a null return
    // becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenRepository(preferences));
  }
}
