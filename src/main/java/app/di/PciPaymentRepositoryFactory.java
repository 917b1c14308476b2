/*
 * Assembles a PCIPaymentRepository through AppModule.providePciPaymentRepository from a
 * DispatcherProvider and a PaymentTokenService. It resolves both on every get() call and keeps no
 * result.
 */
package app.di;

import app.AppModule;
import app.binding.DispatcherProvider;
import io.parking.core.data.payments.PCIPaymentRepository;
import io.parking.core.data.payments.PaymentTokenService;

public final class PciPaymentRepositoryFactory implements dagger.internal.Factory<PCIPaymentRepository> {
    private final AppModule module;

    /**
     * Holds the DispatcherProvider source; the module receives its value as the repository
     * argument, first in the call.
     */
    private final javax.inject.Provider<DispatcherProvider> repositoryProvider;

    /**
     * Supplies the PaymentTokenService passed second to the module.
     */
    private final javax.inject.Provider<PaymentTokenService> tokenServiceProvider;

    public PciPaymentRepositoryFactory(AppModule module,
            javax.inject.Provider<DispatcherProvider> repositoryProvider,
            javax.inject.Provider<PaymentTokenService> tokenServiceProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.tokenServiceProvider = tokenServiceProvider;
    }

    @Override
    public PCIPaymentRepository get() {
        // Fetches the DispatcherProvider before the token service, so a failure in the first
        // leaves the second unrequested.
        return proxyProvidePciPaymentRepository(module, repositoryProvider.get(), tokenServiceProvider.get());
    }

    public static PciPaymentRepositoryFactory create(AppModule module,
            javax.inject.Provider<DispatcherProvider> repositoryProvider,
            javax.inject.Provider<PaymentTokenService> tokenServiceProvider) {
        return new PciPaymentRepositoryFactory(module, repositoryProvider, tokenServiceProvider);
    }

    public static PCIPaymentRepository proxyProvidePciPaymentRepository(AppModule instance,
            DispatcherProvider repository, PaymentTokenService tokenService) {
        // The module is called with the dispatcher provider and then the token service; a null
        // repository raises a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePciPaymentRepository(repository, tokenService));
    }
}
