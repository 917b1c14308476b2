package app.di.members;

import login.LoginNavigator;

import g8.a_2;

public final class ScreenMembersInjector implements a_2<WalletOnboardingController> {
  /**
   * Writes straight to the navigationHandler field, so that field must stay non-private.
   */
  public static void injectEventHandler(WalletOnboardingController instance,
      LoginNavigator navigationHandler) {
    instance.navigationHandler = navigationHandler;
  }
}
