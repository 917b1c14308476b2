package app.di;

import io.parking.core.data.api.AddAuthCodesHeaderInterceptor;
import io.parking.core.data.api.GlobalHeaderInterceptor;

/**
 * Builds the client that carries both the global header interceptor and the auth codes
 * interceptor.
 */
public final class AuthCodesClientFactory implements j8.d_2<ae.b0_2> {
    private final NetworkModule module;

    private final xc.a_2<ae.c_2> builderProvider;

    private final xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider;

    private final xc.a_2<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider;

    public AuthCodesClientFactory(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider,
            xc.a_2<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
        this.globalInterceptorProvider = globalInterceptorProvider;
        this.authCodesInterceptorProvider = authCodesInterceptorProvider;
    }

    @Override
    public ae.b0_2 get() {
        // All three providers are read on every get(), so each call may see fresh instances if
        // those providers are unscoped.
        return proxyProvideAuthCodesClient(module, builderProvider.get(), globalInterceptorProvider.get(), authCodesInterceptorProvider.get());
    }

    public static AuthCodesClientFactory create(NetworkModule module,
            xc.a_2<ae.c_2> builderProvider,
            xc.a_2<GlobalHeaderInterceptor> globalInterceptorProvider,
            xc.a_2<AddAuthCodesHeaderInterceptor> authCodesInterceptorProvider) {
        return new AuthCodesClientFactory(module, builderProvider, globalInterceptorProvider, authCodesInterceptorProvider);
    }

    /**
     * Argument order must match provideAuthCodesClient: builder, then global interceptor, then
     * auth codes interceptor.
     */
    public static ae.b0_2 proxyProvideAuthCodesClient(NetworkModule instance,
            ae.c_2 builder, GlobalHeaderInterceptor globalInterceptor,
            AddAuthCodesHeaderInterceptor authCodesInterceptor) {
        return j8.h_2.e(instance.provideAuthCodesClient(builder, globalInterceptor, authCodesInterceptor));
    }
}
