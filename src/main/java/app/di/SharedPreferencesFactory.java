/*
 * Supplies SharedPreferences to Dagger from an AppModule and two providers, one for a Context and
 * one for a preferences name. get resolves both and passes them to the static helper, which
 * delegates to the module and rejects null.
 */
package app.di;

import app.AppModule;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Holds the String binding used as the preferences name; it is resolved on each get, alongside
   * the Context.
   */
  private final Provider<String> nameProvider;

  public SharedPreferencesFactory(AppModule module, Provider<Context> contextProvider,
      Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Java evaluates arguments left to right, so the Context provider is called before the name
    // provider.
    return provideSharedPreferences(module, contextProvider.get(), nameProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new SharedPreferencesFactory(module, contextProvider, nameProvider);
  }

  /**
   * The name is passed through unchanged to AppModule.providePreferences, and the result goes
   * through Preconditions.checkNotNullFromProvides.
   */
  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context,
      String name) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(context, name));
  }
}
