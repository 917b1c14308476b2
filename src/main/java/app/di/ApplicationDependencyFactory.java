package app.di;

import android.app.Application;

/**
 * Supplies the ae.c_2 value, built by provideHttpCache from the Application.
 */
public final class ApplicationDependencyFactory implements j8.d_2<ae.c_2> {
    private final ServiceModule module;

    private final xc.a_2<Application> applicationProvider;

    public ApplicationDependencyFactory(ServiceModule module,
            xc.a_2<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ae.c_2 get() {
        return proxyProvideApplicationDependency(module, applicationProvider.get());
    }

    public static ApplicationDependencyFactory create(ServiceModule module,
            xc.a_2<Application> applicationProvider) {
        return new ApplicationDependencyFactory(module, applicationProvider);
    }

    public static ae.c_2 proxyProvideApplicationDependency(ServiceModule instance,
            Application application) {
        // Needs the Application itself rather than a plain Context to build the cache.
        return j8.h_2.e(instance.provideHttpCache(application));
    }
}
