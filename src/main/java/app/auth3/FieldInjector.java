package app.auth3;

import dagger.MembersInjector;

import app.legal.TermsViewModel;

import app.config.ResourceConfig;

import login.LoginNavigator;

/**
 * Each method assigns one field directly; parameter names differ from the fields, e.g. urlConfig
 * is stored in navigationEventHandler.
 */
public final class FieldInjector implements MembersInjector<PinEntryController> {


    public static void injectUrlConfig(PinEntryController instance, LoginNavigator urlConfig) {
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
