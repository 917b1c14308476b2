/*
 * Turns a Retrofit into a PaymentTokenService through ServiceModule.providePaymentTokenService.
 * Several factories in this package yield Retrofit, so which instance retrofitProvider carries is
 * fixed where this factory is created.
 */
package app.di;

import io.parking.core.data.payments.PaymentTokenService;
import retrofit2.Retrofit;

public final class PaymentTokenServiceFactory implements dagger.internal.Factory<PaymentTokenService> {
    private final ServiceModule module;

    private final javax.inject.Provider<Retrofit> retrofitProvider;

    public PaymentTokenServiceFactory(ServiceModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PaymentTokenService get() {
        // The Retrofit is fetched on each call before the module runs, and the service is not kept
        // here.
        return proxyProvidePaymentTokenService(module, retrofitProvider.get());
    }

    public static PaymentTokenServiceFactory create(ServiceModule module,
            javax.inject.Provider<Retrofit> retrofitProvider) {
        return new PaymentTokenServiceFactory(module, retrofitProvider);
    }

    public static PaymentTokenService proxyProvidePaymentTokenService(ServiceModule instance,
            Retrofit retrofit) {
        // A null service becomes a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePaymentTokenService(retrofit));
    }
}
