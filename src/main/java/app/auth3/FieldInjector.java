/*
 * Implements Dagger's MembersInjector for PinEntryController. Four Providers are captured at
 * construction. Each injectMembers call takes one value from every provider, in a fixed order, and
 * writes it straight into a field of the given controller. The static inject methods do the single
 * writes and can also be called on their own.
 */
package app.auth3;

import dagger.MembersInjector;

import app.legal.TermsViewModel;

import app.config.ResourceConfig;

import login.LoginNavigator;

import javax.inject.Provider;

public final class FieldInjector implements MembersInjector<PinEntryController> {
    /**
     * Supplies the LoginNavigator that injectUrlConfig writes to navigationEventHandler.
     */
    private final Provider<LoginNavigator> urlConfigProvider;

    private final Provider<ResourceConfig> eventLoggerProvider;

    private final Provider<TermsViewModel> cacheProvider;

    private final Provider<AuthViewModel> sessionProvider;

    public FieldInjector(Provider<LoginNavigator> urlConfigProvider,
        Provider<ResourceConfig> eventLoggerProvider, Provider<TermsViewModel> cacheProvider,
        Provider<AuthViewModel> sessionProvider) {
        this.urlConfigProvider = urlConfigProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Does the same as the constructor, but returns the injector typed as the interface.
     */
    public static MembersInjector<PinEntryController> create(
        Provider<LoginNavigator> urlConfigProvider, Provider<ResourceConfig> eventLoggerProvider,
        Provider<TermsViewModel> cacheProvider, Provider<AuthViewModel> sessionProvider) {
        return new FieldInjector(urlConfigProvider, eventLoggerProvider, cacheProvider, sessionProvider);
    }

    @Override
    public void injectMembers(PinEntryController instance) {
        // get() is called once per injection, so whether controllers share instances depends on
        // how each provider is scoped.
        injectUrlConfig(instance, urlConfigProvider.get());
        injectEventLogger(instance, eventLoggerProvider.get());
        injectCache(instance, cacheProvider.get());
        injectSession(instance, sessionProvider.get());
    }

    public static void injectUrlConfig(PinEntryController instance, LoginNavigator urlConfig) {
        // The field is written directly, so navigationEventHandler must not be private in
        // PinEntryController, which sits in the same package.
        instance.navigationEventHandler = urlConfig;
    }

    public static void injectEventLogger(PinEntryController instance, ResourceConfig eventLogger) {
        instance.preferences = eventLogger;
    }

    public static void injectCache(PinEntryController instance, TermsViewModel cache) {
        instance.termsViewModel = cache;
    }

    public static void injectSession(PinEntryController instance, AuthViewModel session) {
        instance.viewModel = session;
    }
}
