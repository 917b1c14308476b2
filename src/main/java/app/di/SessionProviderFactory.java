package app.di;

/**
 * Supplies the ue.a_2 value from the module's provideGson.
 */
public final class SessionProviderFactory implements j8.d_2<ue.a_2> {
    private final ServiceModule module;

    public SessionProviderFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public ue.a_2 get() {
        return proxyProvideSessionProvider(module);
    }

    public static SessionProviderFactory create(ServiceModule module) {
        return new SessionProviderFactory(module);
    }

    public static ue.a_2 proxyProvideSessionProvider(ServiceModule instance) {
        // The value passes through j8.h_2.e before it is returned.
        return j8.h_2.e(instance.provideGson());
    }
}
