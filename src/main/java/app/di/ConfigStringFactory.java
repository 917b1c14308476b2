/*
 * Exposes the String from AppModule.getPreferencesName as a Dagger binding; each get() call reads
 * it from the module again.
 */
package app.di;

import app.AppModule;

public final class ConfigStringFactory implements dagger.internal.Factory<String> {
    private final AppModule module;

    public ConfigStringFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return proxyProvideConfigString(module);
    }

    public static ConfigStringFactory create(AppModule module) {
        return new ConfigStringFactory(module);
    }

    public static String proxyProvideConfigString(AppModule instance) {
        // A null name from the module raises a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getPreferencesName());
    }
}
