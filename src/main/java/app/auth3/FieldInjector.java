package app.auth3;

import g8.a_2;

import app.legal.TermsViewModel;

import app.config.l_2;

import login.d_2;

/**
 * Each method assigns one field directly; parameter names differ from the fields, e.g. urlConfig
 * is stored in navigationEventHandler.
 */
public final class FieldInjector implements a_2<PinEntryController> {


    public static void injectUrlConfig(PinEntryController instance, d_2 urlConfig) {
        instance.navigationEventHandler = urlConfig;
    }

    public static void injectEventLogger(PinEntryController instance, l_2 eventLogger) {
        instance.preferences = eventLogger;
    }

    public static void injectCache(PinEntryController instance, TermsViewModel cache) {
        instance.termsViewModel = cache;
    }

    public static void injectSession(PinEntryController instance, AuthViewModel session) {
        instance.viewModel = session;
    }
}
