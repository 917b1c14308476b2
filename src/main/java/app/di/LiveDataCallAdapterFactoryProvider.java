/*
 * Supplies the LiveDataCallAdapterFactory returned by
 * ServiceModule.provideLiveDataCallAdapterFactory; the Retrofit factories in this package take it
 * through a provider. It keeps no instance, so each get() asks the module again.
 */
package app.di;

import io.parking.core.data.api.LiveDataCallAdapterFactory;

public final class LiveDataCallAdapterFactoryProvider implements dagger.internal.Factory<LiveDataCallAdapterFactory> {
    private final ServiceModule module;

    public LiveDataCallAdapterFactoryProvider(ServiceModule module) {
        this.module = module;
    }

    @Override
    public LiveDataCallAdapterFactory get() {
        return proxyProvideLiveDataCallAdapterFactory(module);
    }

    public static LiveDataCallAdapterFactoryProvider create(ServiceModule module) {
        return new LiveDataCallAdapterFactoryProvider(module);
    }

    public static LiveDataCallAdapterFactory proxyProvideLiveDataCallAdapterFactory(
            ServiceModule instance) {
        // Throws a NullPointerException if the module returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLiveDataCallAdapterFactory());
    }
}
