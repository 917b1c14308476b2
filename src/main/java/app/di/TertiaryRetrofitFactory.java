package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit through provideIdentityRetrofit, with the same five input types as
 * RetrofitFactory.
 */
public final class TertiaryRetrofitFactory implements j8.d_2<Retrofit> {
    private final ServiceModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<ue.a_2> configProvider;

    private final xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final xc.a_2<te.g_2> adapterProvider;

    private final xc.a_2<ae.b0_2> clientProvider;

    public TertiaryRetrofitFactory(ServiceModule module,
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
        return proxyProvideTertiaryRetrofit(module, contextProvider.get(), configProvider.get(), liveDataFactoryProvider.get(), adapterProvider.get(), clientProvider.get());
    }

    public static TertiaryRetrofitFactory create(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        return new TertiaryRetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, clientProvider);
    }

    /**
     * Only the module method differs from RetrofitFactory, so the client passed in decides which
     * interceptors these calls use.
     */
    public static Retrofit proxyProvideTertiaryRetrofit(ServiceModule instance, Context context,
            ue.a_2 config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            te.g_2 callAdapter, ae.b0_2 client) {
        return j8.h_2.e(instance.provideIdentityRetrofit(context, config, liveDataCallAdapterFactory, callAdapter, client));
    }
}
