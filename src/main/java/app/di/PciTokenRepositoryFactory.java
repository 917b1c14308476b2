/*
 * Creates a PCITokenRepository with AppModule.providePciTokenRepository from the SharedPreferences
 * that preferencesProvider supplies. Each get() call resolves the preferences and calls the module
 * anew, keeping nothing in this object.
 */
package app.di;

import app.AppModule;
import android.content.SharedPreferences;
import io.parking.core.data.auth.PCITokenRepository;

public final class PciTokenRepositoryFactory implements dagger.internal.Factory<PCITokenRepository> {
    private final AppModule module;

    /**
     * The SharedPreferences instance comes from whatever binding was wired into this provider at
     * creation; this class only forwards it.
     */
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public PciTokenRepositoryFactory(AppModule module,
            javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public PCITokenRepository get() {
        return proxyProvidePciTokenRepository(module, preferencesProvider.get());
    }

    public static PciTokenRepositoryFactory create(AppModule module,
            javax.inject.Provider<SharedPreferences> preferencesProvider) {
        return new PciTokenRepositoryFactory(module, preferencesProvider);
    }

    public static PCITokenRepository proxyProvidePciTokenRepository(AppModule instance,
            SharedPreferences preferences) {
        // A null repository from the module becomes a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePciTokenRepository(preferences));
    }
}
