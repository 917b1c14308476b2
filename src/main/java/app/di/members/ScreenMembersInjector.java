/*
 * Fills the onBoardingNavigationEventHandler field of an existing WalletOnboardingController with
 * a LoginNavigator. injectMembers resolves the navigator from its provider and writes it through
 * the static injectEventHandler.
 */
package app.di.members;

import login.LoginNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenMembersInjector implements MembersInjector<WalletOnboardingController> {
  private final Provider<LoginNavigator> navigationHandlerProvider;

  public ScreenMembersInjector(Provider<LoginNavigator> navigationHandlerProvider) {
    this.navigationHandlerProvider = navigationHandlerProvider;
  }

  public static MembersInjector<WalletOnboardingController> create(
      Provider<LoginNavigator> navigationHandlerProvider) {
    return new ScreenMembersInjector(navigationHandlerProvider);
  }

  @Override
  public void injectMembers(WalletOnboardingController instance) {
    injectEventHandler(instance, navigationHandlerProvider.get());
  }

  public static void injectEventHandler(WalletOnboardingController instance,
      LoginNavigator navigationHandler) {
    // A plain field assignment with no null check, so a null navigator is stored as it is and any
    // earlier value is overwritten.
    instance.onBoardingNavigationEventHandler = navigationHandler;
  }
}
