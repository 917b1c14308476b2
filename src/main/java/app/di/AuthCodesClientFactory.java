/*
 * Builds an OkHttpClient by handing a Cache, a GlobalHeaderInterceptor and an
 * AddAuthCodesHeaderInterceptor to NetworkModule.provideAuthCodesClient. get() pulls all three
 * from their providers, then delegates to the static proxy, which callers that already hold the
 * values can also use. Nothing is cached here, so whether clients are shared depends on how the
 * providers and the binding are scoped.
 */
package app.di;

import io.parking.core.data.api.AddAuthCodesHeaderInterceptor;
import io.parking.core.data.api.GlobalHeaderInterceptor;

public final class AuthCodesClientFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
    private final NetworkModule module;

    /**
     * Yields the okhttp3.Cache that the module receives as its builder argument.
     */
    private final javax.inject.Provider<okhttp3.Cache> builderProvider;

    private final javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider;

    private final javax.inject.Provider<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider;

    public AuthCodesClientFactory(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider,
            javax.inject.Provider<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
        this.authCodesInterceptorProvider = authCodesInterceptorProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        // Java evaluates the arguments left to right, so the Cache is fetched first, then the
        // global interceptor, then the auth-codes interceptor; if any provider throws, the module
        // is never called.
        return proxyProvideAuthCodesClient(module, builderProvider.get(), globalInterceptorProvider.get(), authCodesInterceptorProvider.get());
    }

    public static AuthCodesClientFactory create(NetworkModule module,
            javax.inject.Provider<okhttp3.Cache> builderProvider,
            javax.inject.Provider<GlobalHeaderInterceptor> globalInterceptorProvider,
            javax.inject.Provider<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider) {
        return new AuthCodesClientFactory(module, builderProvider, globalInterceptorProvider, authCodesInterceptorProvider);
    }

    public static okhttp3.OkHttpClient proxyProvideAuthCodesClient(NetworkModule instance,
            okhttp3.Cache builder, GlobalHeaderInterceptor globalInterceptor,
            AddAuthCodesHeaderInterceptor authCodesInterceptor) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAuthCodesClient(builder, globalInterceptor, authCodesInterceptor));
    }
}
