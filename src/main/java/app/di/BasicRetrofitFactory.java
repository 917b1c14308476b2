package app.di;

import android.content.Context;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit through providePciRetrofitPlain from only a context, a retrofit2.converter.gson.GsonConverterFactory value and a
 * client.
 */
public final class BasicRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ServiceModule module;

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

    private final javax.inject.Provider<okhttp3.OkHttpClient> clientProvider;

    public BasicRetrofitFactory(ServiceModule module,
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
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
            javax.inject.Provider<Context> contextProvider, javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
            javax.inject.Provider<okhttp3.OkHttpClient> clientProvider) {
        return new BasicRetrofitFactory(module, contextProvider, configProvider, clientProvider);
    }

    /**
     * The client parameter decides which headers are sent, so wiring the wrong client here would
     * still compile.
     */
    public static Retrofit proxyProvideBasicRetrofit(ServiceModule instance, Context context,
            retrofit2.converter.gson.GsonConverterFactory config, okhttp3.OkHttpClient client) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePciRetrofitPlain(context, config, client));
    }
}
