package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds a second Retrofit through providePciRetrofit, with the same five input types as
 * RetrofitFactory.
 */
public final class SecondaryRetrofitFactory implements j8.d_2<Retrofit> {
    private final ServiceModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<ue.a_2> configProvider;

    private final xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final xc.a_2<te.g_2> adapterProvider;

    private final xc.a_2<ae.b0_2> clientProvider;

    public SecondaryRetrofitFactory(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.liveDataFactoryProvider = liveDataFactoryProvider;
        this.adapterProvider = adapterProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Retrofit get() {
        // All five providers are read on each call; nothing is cached here.
        return proxyProvideSecondaryRetrofit(module, contextProvider.get(), configProvider.get(), liveDataFactoryProvider.get(), adapterProvider.get(), clientProvider.get());
    }

    public static SecondaryRetrofitFactory create(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        return new SecondaryRetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, clientProvider);
    }

    /**
     * The client passed in decides which interceptors run; it must be the PCI client, not the
     * global one, for PCI calls to get their auth header.
     */
    public static Retrofit proxyProvideSecondaryRetrofit(ServiceModule instance,
            Context context, ue.a_2 config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            te.g_2 callAdapter, ae.b0_2 client) {
        return j8.h_2.e(instance.providePciRetrofit(context, config, liveDataCallAdapterFactory, callAdapter, client));
    }
}
