package app.di;

/**
 * Supplies a String, the secure prefs key, from the module.
 */
public final class SecondaryStringFactory implements j8.d_2<String> {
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
        // This String shares its type with the other name factories, so only the binding decides
        // which one a consumer gets.
        return j8.h_2.e(instance.getSecurePrefsKey());
    }
}
