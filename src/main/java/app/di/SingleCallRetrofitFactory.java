package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import io.parking.core.data.api.SingleCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit that has both the LiveData call adapter factory and the
 * SingleCallAdapterFactory, plus the retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory adapter.
 */
public final class SingleCallRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ServiceModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

    private final javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider;

    private final javax.inject.Provider<SingleCallAdapterFactory> singleCallFactoryProvider;

    private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

    public SingleCallRetrofitFactory(ServiceModule module,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider,
            javax.inject.Provider<SingleCallAdapterFactory> singleCallFactoryProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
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
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider,
            javax.inject.Provider<SingleCallAdapterFactory> singleCallFactoryProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
        return new SingleCallRetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, singleCallFactoryProvider, clientProvider);
    }

    /**
     * Argument order must match provideApiRetrofitWithSingle: context, retrofit2.converter.gson.GsonConverterFactory value, LiveData
     * factory, retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory adapter, single call factory, client.
     */
    public static Retrofit proxyProvideSingleCallRetrofit(ServiceModule instance, Context context,
            retrofit2.converter.gson.GsonConverterFactory config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapter, SingleCallAdapterFactory singleCallAdapter,
            okhttp3.OkHttpClient client) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApiRetrofitWithSingle(context, config, liveDataCallAdapterFactory, callAdapter, singleCallAdapter, client));
    }
}
