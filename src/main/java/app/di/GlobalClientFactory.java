/*
 * Builds an OkHttpClient from a Cache and a GlobalHeaderInterceptor via
 * NetworkModule.provideBasicClient. It takes only the global interceptor, whereas the auth-codes
 * and PCI client factories each add a second interceptor.
 */
package app.di;

import io.parking.core.data.api.GlobalHeaderInterceptor;

public final class GlobalClientFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    private final NetworkModule module;

    /**
     * Yields the okhttp3.Cache that the module receives as its builder argument.
     */
    private final javax.inject.Provider<okhttp3.Cache> builderProvider;

    private final javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider;

    public GlobalClientFactory(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Each call fetches the Cache before the interceptor and builds through the module again;
        // no client is kept in this object.
        return proxyProvideGlobalClient(module, builderProvider.get(), globalInterceptorProvider.get());
    }

    public static GlobalClientFactory create(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider) {
        return new GlobalClientFactory(module, builderProvider, globalInterceptorProvider);
    }

    public static okhttp3.OkHttpClient proxyProvideGlobalClient(NetworkModule instance, okhttp3.Cache builder,
            GlobalHeaderInterceptor globalInterceptor) {
        // Rejects a null client from the module with a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideBasicClient(builder, globalInterceptor));
    }
}
