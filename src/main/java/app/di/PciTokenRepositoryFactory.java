package app.di;

import android.content.SharedPreferences;
import io.parking.core.data.auth.PCITokenRepository;

/**
 * Builds the PCI token repository on top of the SharedPreferences from preferencesProvider.
 */
public final class PciTokenRepositoryFactory implements j8.d_2<PCITokenRepository> {
    private final AppModule module;

    private final xc.a_2<SharedPreferences> preferencesProvider;

    public PciTokenRepositoryFactory(AppModule module,
            xc.a_2<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public PCITokenRepository get() {
        return proxyProvidePciTokenRepository(module, preferencesProvider.get());
    }

    public static PciTokenRepositoryFactory create(AppModule module,
            xc.a_2<SharedPreferences> preferencesProvider) {
        return new PciTokenRepositoryFactory(module, preferencesProvider);
    }

    /**
     * The repository is bound to whichever preferences instance is passed, so tokens go where that
     * instance stores them.
     */
    public static PCITokenRepository proxyProvidePciTokenRepository(AppModule instance,
            SharedPreferences preferences) {
        return j8.h_2.e(instance.providePciTokenRepository(preferences));
    }
}
