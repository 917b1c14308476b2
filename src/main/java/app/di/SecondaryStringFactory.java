/*
 * Exposes the String from AppModule.getSecurePrefsKey as a Dagger binding, read from the module on
 * each get() call.
 */
package app.di;

import app.AppModule;

public final class SecondaryStringFactory implements dagger.internal.Factory<String> {
    private final AppModule module;

    public SecondaryStringFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return proxyProvideSecondaryString(module);
    }

    public static SecondaryStringFactory create(AppModule module) {
        return new SecondaryStringFactory(module);
    }

    public static String proxyProvideSecondaryString(AppModule instance) {
        // A null value raises a NullPointerException instead of being injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getSecurePrefsKey());
    }
}
