package app.di;

/**
 * Supplies the retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory value from provideRxJava2CallAdapterFactory.
 */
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
        // The value passes through dagger.internal.Preconditions.e before it is returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRxJava2CallAdapterFactory());
    }
}
