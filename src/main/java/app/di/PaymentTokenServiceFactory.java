package app.di;

import io.parking.core.data.payments.PaymentTokenService;
import retrofit2.Retrofit;

/**
 * Builds a PaymentTokenService from the module each time get() runs; no instance is kept here, so
 * any sharing is decided by whoever wraps this factory.
 */
public final class PaymentTokenServiceFactory implements j8.d_2<PaymentTokenService> {
    private final ServiceModule module;

    private final xc.a_2<Retrofit> retrofitProvider;

    public PaymentTokenServiceFactory(ServiceModule module,
            xc.a_2<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PaymentTokenService get() {
        // The Retrofit is fetched from its provider on every call, never cached in this class.
        return proxyProvidePaymentTokenService(module, retrofitProvider.get());
    }

    public static PaymentTokenServiceFactory create(ServiceModule module,
            xc.a_2<Retrofit> retrofitProvider) {
        return new PaymentTokenServiceFactory(module, retrofitProvider);
    }

    public static PaymentTokenService proxyProvidePaymentTokenService(ServiceModule instance,
            Retrofit retrofit) {
        return j8.h_2.e(instance.providePaymentTokenService(retrofit));
    }
}
