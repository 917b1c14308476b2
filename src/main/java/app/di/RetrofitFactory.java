package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds the main API Retrofit from a context, a ue.a_2 value, the LiveData call adapter factory,
 * a te.g_2 value and a client.
 */
public final class RetrofitFactory implements j8.d_2<Retrofit> {
    private final ServiceModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<ue.a_2> configProvider;

    private final xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final xc.a_2<te.g_2> adapterProvider;

    private final xc.a_2<ae.b0_2> clientProvider;

    public RetrofitFactory(ServiceModule module,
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
        // Every one of the five providers is queried on each call; nothing is held between calls.
        return proxyProvideRetrofit(module, contextProvider.get(), configProvider.get(), liveDataFactoryProvider.get(), adapterProvider.get(), clientProvider.get());
    }

    public static RetrofitFactory create(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        return new RetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, clientProvider);
    }

    /**
     * The parameter order here fixes the order handed to provideApiRetrofit, so swapping arguments
     * of the same type would still compile but wire the wrong values.
     */
    public static Retrofit proxyProvideRetrofit(ServiceModule instance,
            Context context, ue.a_2 config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            te.g_2 callAdapter, ae.b0_2 client) {
        return j8.h_2.e(instance.provideApiRetrofit(context, config, liveDataCallAdapterFactory, callAdapter, client));
    }
}
