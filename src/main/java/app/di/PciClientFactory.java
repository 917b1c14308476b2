package app.di;

import io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor;
import io.parking.core.data.api.GlobalHeaderInterceptor;

/**
 * Builds the client that pairs the global header interceptor with the PCI token auth header
 * interceptor.
 */
public final class PciClientFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    private final NetworkModule module;

    private final javax.inject.Provider<okhttp3.Cache> builderProvider;

    private final javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider;

    private final javax.inject.Provider<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider;

    public PciClientFactory(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider,
            javax.inject.Provider<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
        this.pciInterceptorProvider = pciInterceptorProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Providers are read on each call, in the order builder, global interceptor, PCI
        // interceptor.
        return proxyProvidePciClient(module, builderProvider.get(), globalInterceptorProvider.get(), pciInterceptorProvider.get());
    }

    public static PciClientFactory create(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider,
            javax.inject.Provider<AddPCITokenAuthHeaderInterceptor> pciInterceptorProvider) {
        return new PciClientFactory(module, builderProvider, globalInterceptorProvider, pciInterceptorProvider);
    }

    /**
     * Forwards to providePciTokenClient; the result passes through dagger.internal.Preconditions.e before it is returned.
     */
    public static okhttp3.OkHttpClient proxyProvidePciClient(NetworkModule instance,
            okhttp3.Cache builder, GlobalHeaderInterceptor globalInterceptor,
            AddPCITokenAuthHeaderInterceptor pciInterceptor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePciTokenClient(builder, globalInterceptor, pciInterceptor));
    }
}
