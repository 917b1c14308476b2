package app.di;

import io.parking.core.data.api.GlobalHeaderInterceptor;

/**
 * Builds the plain client that only adds the global header interceptor.
 */
public final class GlobalClientFactory implements j8.d_2<ae.b0_2> {
    private final NetworkModule module;

    private final xc.a_2<ae.c_2> builderProvider;

    private final xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider;

    public GlobalClientFactory(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
    }

    @Override
    public ae.b0_2 get() {
        return proxyProvideGlobalClient(module, builderProvider.get(), globalInterceptorProvider.get());
    }

    public static GlobalClientFactory create(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider) {
        return new GlobalClientFactory(module, builderProvider, globalInterceptorProvider);
    }

    /**
     * Forwards to provideBasicClient; unlike the PCI and auth codes clients, no auth interceptor
     * is added here.
     */
    public static ae.b0_2 proxyProvideGlobalClient(NetworkModule instance, ae.c_2 builder,
            GlobalHeaderInterceptor globalInterceptor) {
        return j8.h_2.e(instance.provideBasicClient(builder, globalInterceptor));
    }
}
