/*
 * Creates EncryptedPrefs through AppModule.provideEncryptedPrefs from a Context and two Strings.
 * get() pulls the Context first, then the value of keyProvider, then that of nameProvider. The
 * proxy passes these to the module as key and fileName.
 */
package app.di;

import app.AppModule;

import android.content.Context;
import app.crypto.EncryptedPrefs;

public final class ConfiguredServiceFactory implements dagger.internal.Factory<EncryptedPrefs> {
    private final AppModule module;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * This and nameProvider are both plain String providers, so mixing them up at construction
     * compiles but swaps the key and the file name.
     */
    private final javax.inject.Provider<String> keyProvider;

    private final javax.inject.Provider<String> nameProvider;

    public ConfiguredServiceFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<String> keyProvider, javax.inject.Provider<String> nameProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public EncryptedPrefs get() {
        return proxyProvideConfiguredService(module, contextProvider.get(), keyProvider.get(), nameProvider.get());
    }

    public static ConfiguredServiceFactory create(AppModule module, javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<String> keyProvider, javax.inject.Provider<String> nameProvider) {
        return new ConfiguredServiceFactory(module, contextProvider, keyProvider, nameProvider);
    }

    public static EncryptedPrefs proxyProvideConfiguredService(AppModule instance, Context context,
            String key, String fileName) {
        // The argument order, key then fileName, must match the module method; a null result
        // becomes a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideEncryptedPrefs(context, key, fileName));
    }
}
