package app.di;

import io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor;
import io.parking.core.data.api.GlobalHeaderInterceptor;

/**
 * Builds the client that pairs the global header interceptor with the PCI token auth header
 * interceptor.
 */
public final class PciClientFactory implements j8.d_2<ae.b0_2> {
    private final NetworkModule module;

    private final xc.a_2<ae.c_2> builderProvider;

    private final xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider;

    private final xc.a_2<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider;

    public PciClientFactory(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider,
            xc.a_2<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
        this.pciInterceptorProvider = pciInterceptorProvider;
    }

    @Override
    public ae.b0_2 get() {
        // Providers are read on each call, in the order builder, global interceptor, PCI
        // interceptor.
        return proxyProvidePciClient(module, builderProvider.get(), globalInterceptorProvider.get(), pciInterceptorProvider.get());
    }

    public static PciClientFactory create(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider,
            xc.a_2<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider) {
        return new PciClientFactory(module, builderProvider, globalInterceptorProvider, pciInterceptorProvider);
    }

    /**
     * Forwards to providePciTokenClient; the result passes through j8.h_2.e before it is returned.
     */
    public static ae.b0_2 proxyProvidePciClient(NetworkModule instance,
            ae.c_2 builder, GlobalHeaderInterceptor globalInterceptor,
            AddPCITokenAuthHeaderInterceptor pciInterceptor) {
        return j8.h_2.e(instance.providePciTokenClient(builder, globalInterceptor, pciInterceptor));
    }
}
