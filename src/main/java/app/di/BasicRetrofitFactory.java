package app.di;

import android.content.Context;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit through providePciRetrofitPlain from only a context, a ue.a_2 value and a
 * client.
 */
public final class BasicRetrofitFactory implements j8.d_2<Retrofit> {
    private final ServiceModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<ue.a_2> configProvider;

    private final xc.a_2<ae.b0_2> clientProvider;

    public BasicRetrofitFactory(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Retrofit get() {
        // This takes no call adapter factories, unlike the other Retrofit factories in this
        // package.
        return proxyProvideBasicRetrofit(module, contextProvider.get(), configProvider.get(), clientProvider.get());
    }

    public static BasicRetrofitFactory create(ServiceModule module,
            xc.a_2<Context> contextProvider, xc.a_2<ue.a_2> configProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        return new BasicRetrofitFactory(module, contextProvider, configProvider, clientProvider);
    }

    /**
     * The client parameter decides which headers are sent, so wiring the wrong client here would
     * still compile.
     */
    public static Retrofit proxyProvideBasicRetrofit(ServiceModule instance, Context context,
            ue.a_2 config, ae.b0_2 client) {
        return j8.h_2.e(instance.providePciRetrofitPlain(context, config, client));
    }
}
