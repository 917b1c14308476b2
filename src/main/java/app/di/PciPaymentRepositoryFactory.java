package app.di;

import app.binding.DispatcherProvider;
import io.parking.core.data.payments.PCIPaymentRepository;
import io.parking.core.data.payments.PaymentTokenService;

/**
 * Builds the PCI payment repository from a DispatcherProvider and the PaymentTokenService.
 */
public final class PciPaymentRepositoryFactory implements j8.d_2<PCIPaymentRepository> {
    private final AppModule module;

    private final xc.a_2<DispatcherProvider> repositoryProvider;

    private final xc.a_2<PaymentTokenService> tokenServiceProvider;

    public PciPaymentRepositoryFactory(AppModule module,
            xc.a_2<DispatcherProvider> repositoryProvider,
            xc.a_2<PaymentTokenService> tokenServiceProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.tokenServiceProvider = tokenServiceProvider;
    }

    @Override
    public PCIPaymentRepository get() {
        // Both providers are read on every call, so a new token service may be built if that
        // provider is unscoped.
        return proxyProvidePciPaymentRepository(module, repositoryProvider.get(), tokenServiceProvider.get());
    }

    public static PciPaymentRepositoryFactory create(AppModule module,
            xc.a_2<DispatcherProvider> repositoryProvider,
            xc.a_2<PaymentTokenService> tokenServiceProvider) {
        return new PciPaymentRepositoryFactory(module, repositoryProvider, tokenServiceProvider);
    }

    /**
     * The DispatcherProvider is named repository here, but it is passed as the first argument of
     * providePciPaymentRepository.
     */
    public static PCIPaymentRepository proxyProvidePciPaymentRepository(AppModule instance,
            DispatcherProvider repository, PaymentTokenService tokenService) {
        return j8.h_2.e(instance.providePciPaymentRepository(repository, tokenService));
    }
}
