package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import j8.d_2;
import j8.h_2;

import xc.a_2;

/**
 * Builds SharedPreferences from a Context and a name, each taken from its own provider.
 */
public final class SharedPreferencesFactory implements d_2<SharedPreferences> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  private final a_2<String> nameProvider;

  public SharedPreferencesFactory(AppModule module, a_2<Context> contextProvider,
      a_2<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public SharedPreferences get() {
    // Both providers are read on every call, so a name provider that returns different values
    // would give different preference files.
    return provideSharedPreferences(module, contextProvider.get(), nameProvider.get());
  }

  public static SharedPreferencesFactory create(AppModule module,
      a_2<Context> contextProvider, a_2<String> nameProvider) {
    return new SharedPreferencesFactory(module, contextProvider, nameProvider);
  }

  /**
   * The name is passed through unchanged to AppModule.providePreferences, and the result goes
   * through h_2.e.
   */
  public static SharedPreferences provideSharedPreferences(AppModule instance, Context context,
      String name) {
    return h_2.e(instance.providePreferences(context, name));
  }
}
