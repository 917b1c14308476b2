package app.di;

/**
 * Supplies a String, the preferences name, from the module.
 */
public final class ConfigStringFactory implements j8.d_2<String> {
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
        // Other String factories give other names, so the binding must say which one is injected
        // where.
        return j8.h_2.e(instance.getPreferencesName());
    }
}
