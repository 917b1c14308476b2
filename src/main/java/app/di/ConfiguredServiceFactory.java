package app.di;

import android.content.Context;
import prefs.EncryptedPrefs;

/**
 * Builds EncryptedPrefs from a context, a key String and a file name String.
 */
public final class ConfiguredServiceFactory implements j8.d_2<EncryptedPrefs> {
    private final AppModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<String> keyProvider;

    private final xc.a_2<String> nameProvider;

    public ConfiguredServiceFactory(AppModule module, xc.a_2<Context> contextProvider,
            xc.a_2<String> keyProvider, xc.a_2<String> nameProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.nameProvider = nameProvider;
    }

    @Override
    public EncryptedPrefs get() {
        // keyProvider and nameProvider share the type String, so swapping them when wiring would
        // still compile but open the wrong file or use the wrong key.
        return proxyProvideConfiguredService(module, contextProvider.get(), keyProvider.get(), nameProvider.get());
    }

    public static ConfiguredServiceFactory create(AppModule module, xc.a_2<Context> contextProvider,
            xc.a_2<String> keyProvider, xc.a_2<String> nameProvider) {
        return new ConfiguredServiceFactory(module, contextProvider, keyProvider, nameProvider);
    }

    /**
     * The key comes before the file name here, and this order must match provideEncryptedPrefs.
     */
    public static EncryptedPrefs proxyProvideConfiguredService(AppModule instance, Context context,
            String key, String fileName) {
        return j8.h_2.e(instance.provideEncryptedPrefs(context, key, fileName));
    }
}
