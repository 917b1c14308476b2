package app.di;

import android.app.Application;

/**
 * Supplies the okhttp3.Cache value, built by provideHttpCache from the Application.
 */
public final class ApplicationDependencyFactory implements dagger.internal.Factory<okhttp3.Cache> {
    private final ServiceModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public ApplicationDependencyFactory(ServiceModule module,
            javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public okhttp3.Cache get() {
        return proxyProvideApplicationDependency(module, applicationProvider.get());
    }

    public static ApplicationDependencyFactory create(ServiceModule module,
            javax.inject.Provider<Application> applicationProvider) {
        return new ApplicationDependencyFactory(module, applicationProvider);
    }

    public static okhttp3.Cache proxyProvideApplicationDependency(ServiceModule instance,
            Application application) {
        // Needs the Application itself rather than a plain Context to build the cache.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideHttpCache(application));
    }
}
