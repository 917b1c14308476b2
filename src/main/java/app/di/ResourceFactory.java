/*
 * Supplies the RxJava2CallAdapterFactory from ServiceModule.provideRxJava2CallAdapterFactory,
 * which the Retrofit factories taking an adapterProvider consume.
 */
package app.di;

public final class ResourceFactory implements dagger.internal.Factory<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> {
    private final ServiceModule module;

    public ResourceFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory get() {
        return proxyProvideResource(module);
    }

    public static ResourceFactory create(ServiceModule module) {
        return new ResourceFactory(module);
    }

    public static retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory proxyProvideResource(ServiceModule instance) {
        // Each call asks the module again, and a null result raises a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRxJava2CallAdapterFactory());
    }
}
