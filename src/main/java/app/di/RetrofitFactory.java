package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import retrofit2.Retrofit;

/**
 * Builds the main API Retrofit from a context, a retrofit2.converter.gson.GsonConverterFactory value, the LiveData call adapter factory,
 * a retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory value and a client.
 */
public final class RetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ServiceModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

    private final javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider;

    private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

    public RetrofitFactory(ServiceModule module,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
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
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, clientProvider);
    }

    /**
     * The parameter order here fixes the order handed to provideApiRetrofit, so swapping arguments
     * of the same type would still compile but wire the wrong values.
     */
    public static Retrofit proxyProvideRetrofit(ServiceModule instance,
            Context context, retrofit2.converter.gson.GsonConverterFactory config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapter, okhttp3.OkHttpClient client) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApiRetrofit(context, config, liveDataCallAdapterFactory, callAdapter, client));
    }
}
