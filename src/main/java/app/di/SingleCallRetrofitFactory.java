package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import io.parking.core.data.api.SingleCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit that has both the LiveData call adapter factory and the
 * SingleCallAdapterFactory, plus the te.g_2 adapter.
 */
public final class SingleCallRetrofitFactory implements j8.d_2<Retrofit> {
    private final ServiceModule module;

    private final xc.a_2<Context> contextProvider;

    private final xc.a_2<ue.a_2> configProvider;

    private final xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final xc.a_2<te.g_2> adapterProvider;

    private final xc.a_2<SingleCallAdapterFactory> singleCallFactoryProvider;

    private final xc.a_2<ae.b0_2> clientProvider;

    public SingleCallRetrofitFactory(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<SingleCallAdapterFactory> singleCallFactoryProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.liveDataFactoryProvider = liveDataFactoryProvider;
        this.adapterProvider = adapterProvider;
        this.singleCallFactoryProvider = singleCallFactoryProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Retrofit get() {
        // Six providers are queried on every call, in the same order as the parameters of
        // proxyProvideSingleCallRetrofit.
        return proxyProvideSingleCallRetrofit(module, contextProvider.get(), configProvider.get(), liveDataFactoryProvider.get(), adapterProvider.get(), singleCallFactoryProvider.get(), clientProvider.get());
    }

    public static SingleCallRetrofitFactory create(ServiceModule module,
            xc.a_2<Context> contextProvider,
            xc.a_2<ue.a_2> configProvider,
            xc.a_2<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            xc.a_2<te.g_2> adapterProvider,
            xc.a_2<SingleCallAdapterFactory> singleCallFactoryProvider,
            xc.a_2<ae.b0_2> clientProvider) {
        return new SingleCallRetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, singleCallFactoryProvider, clientProvider);
    }

    /**
     * Argument order must match provideApiRetrofitWithSingle: context, ue.a_2 value, LiveData
     * factory, te.g_2 adapter, single call factory, client.
     */
    public static Retrofit proxyProvideSingleCallRetrofit(ServiceModule instance, Context context,
            ue.a_2 config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            te.g_2 callAdapter, SingleCallAdapterFactory singleCallAdapter,
            ae.b0_2 client) {
        return j8.h_2.e(instance.provideApiRetrofitWithSingle(context, config, liveDataCallAdapterFactory, callAdapter, singleCallAdapter, client));
    }
}
