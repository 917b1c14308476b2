/*
 * Supplies the SingleCallAdapterFactory from ServiceModule.provideSingleCallAdapterFactory, which
 * is the extra input SingleCallRetrofitFactory needs beyond the other Retrofit factories.
 */
package app.di;

import io.parking.core.data.api.SingleCallAdapterFactory;

public final class SingleCallAdapterFactoryProvider implements dagger.internal.Factory<SingleCallAdapterFactory> {
    private final ServiceModule module;

    public SingleCallAdapterFactoryProvider(ServiceModule module) {
        this.module = module;
    }

    @Override
    public SingleCallAdapterFactory get() {
        return proxyProvideSingleCallAdapterFactory(module);
    }

    public static SingleCallAdapterFactoryProvider create(ServiceModule module) {
        return new SingleCallAdapterFactoryProvider(module);
    }

    public static SingleCallAdapterFactory proxyProvideSingleCallAdapterFactory(
            ServiceModule instance) {
        // Each call reaches the module again and turns a null result into a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSingleCallAdapterFactory());
    }
}
