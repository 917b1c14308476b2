/*
 * Builds a Retrofit through ServiceModule.providePciRetrofit from a Context, a
 * GsonConverterFactory, a LiveDataCallAdapterFactory, an RxJava2CallAdapterFactory and an
 * OkHttpClient. Its fields and argument order match RetrofitFactory exactly, so only the module
 * method differs, and swapping the two factories would still compile while yielding the other
 * Retrofit. get() fetches all five inputs on every call and keeps no result.
 */
package app.di;

import android.content.Context;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import retrofit2.Retrofit;

public final class SecondaryRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ServiceModule module;

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies the converter factory passed to the module as config, second after the Context.
     */
    private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

    private final javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider;

    private final javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider;

    /**
     * The OkHttpClient given here goes to providePciRetrofit as its last argument; which of this
     * package's client factories backs it is decided where this factory is created.
     */
    private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

    public SecondaryRetrofitFactory(ServiceModule module,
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
        // Inputs are fetched in declaration order (Context, converter, LiveData adapter, RxJava
        // adapter, client), and any provider that throws stops the call before the module runs.
        return proxyProvideSecondaryRetrofit(module, contextProvider.get(), configProvider.get(), liveDataFactoryProvider.get(), adapterProvider.get(), clientProvider.get());
    }

    public static SecondaryRetrofitFactory create(ServiceModule module,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<LiveDataCallAdapterFactory> liveDataFactoryProvider,
            javax.inject.Provider<retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory> adapterProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
        return new SecondaryRetrofitFactory(module, contextProvider, configProvider, liveDataFactoryProvider, adapterProvider, clientProvider);
    }

    public static Retrofit proxyProvideSecondaryRetrofit(ServiceModule instance,
            Context context, retrofit2.converter.gson.GsonConverterFactory config, LiveDataCallAdapterFactory liveDataCallAdapterFactory,
            retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapter, okhttp3.OkHttpClient client) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePciRetrofit(context, config, liveDataCallAdapterFactory, callAdapter, client));
    }
}
