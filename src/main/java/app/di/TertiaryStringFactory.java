/*
 * Exposes the String from AppModule.getSettingsPrefsName as a Dagger binding, read from the module
 * on every get() call.
 */
package app.di;

import app.AppModule;

public final class TertiaryStringFactory implements dagger.internal.Factory<String> {
    private final AppModule module;

    public TertiaryStringFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return proxyProvideTertiaryString(module);
    }

    public static TertiaryStringFactory create(AppModule module) {
        return new TertiaryStringFactory(module);
    }

    public static String proxyProvideTertiaryString(AppModule instance) {
        // The module's value passes through unchanged unless it is null, which raises a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getSettingsPrefsName());
    }
}
