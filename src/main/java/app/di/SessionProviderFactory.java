package app.di;

/**
 * Supplies the retrofit2.converter.gson.GsonConverterFactory value from the module's provideGson.
 */
public final class SessionProviderFactory implements dagger.internal.Factory<retrofit2.converter.gson.GsonConverterFactory> {
    private final ServiceModule module;

    public SessionProviderFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public retrofit2.converter.gson.GsonConverterFactory get() {
        return proxyProvideSessionProvider(module);
    }

    public static SessionProviderFactory create(ServiceModule module) {
        return new SessionProviderFactory(module);
    }

    public static retrofit2.converter.gson.GsonConverterFactory proxyProvideSessionProvider(ServiceModule instance) {
        // The value passes through dagger.internal.Preconditions.e before it is returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideGson());
    }
}
