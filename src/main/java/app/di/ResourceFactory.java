package app.di;

/**
 * Supplies the te.g_2 value from provideRxJava2CallAdapterFactory.
 */
public final class ResourceFactory implements j8.d_2<te.g_2> {
    private final ServiceModule module;

    public ResourceFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public te.g_2 get() {
        return proxyProvideResource(module);
    }

    public static ResourceFactory create(ServiceModule module) {
        return new ResourceFactory(module);
    }

    public static te.g_2 proxyProvideResource(ServiceModule instance) {
        // The value passes through j8.h_2.e before it is returned.
        return j8.h_2.e(instance.provideRxJava2CallAdapterFactory());
    }
}
