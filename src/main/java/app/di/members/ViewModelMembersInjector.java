/*
 * Fills four fields of an already-created PaymentDetailsController: its ViewModelProvider.Factory,
 * a LoginNavigator used as the onboarding navigation handler, a UserSettingsProvider and a
 * PaymentDetailsViewModel. injectMembers resolves each value from its own provider and writes it
 * through a matching static inject method, and each of those methods can also be called on its
 * own. Nothing here constructs the controller, so it must already exist.
 */
package app.di.members;

import androidx.lifecycle.ViewModelProvider;

import login.LoginNavigator;

import dagger.MembersInjector;

import io.parking.core.data.usersettings.UserSettingsProvider;

import javax.inject.Provider;

public final class ViewModelMembersInjector implements MembersInjector<PaymentDetailsController> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LoginNavigator> onboardingNavigationHandlerProvider;

  private final Provider<UserSettingsProvider> userSettingsProvider;

  /**
   * Resolved independently of viewModelFactoryProvider; this injector does not use the factory to
   * create the view model.
   */
  private final Provider<PaymentDetailsViewModel> viewModelProvider;

  public ViewModelMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LoginNavigator> onboardingNavigationHandlerProvider,
      Provider<UserSettingsProvider> userSettingsProvider,
      Provider<PaymentDetailsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.onboardingNavigationHandlerProvider = onboardingNavigationHandlerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PaymentDetailsController> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LoginNavigator> onboardingNavigationHandlerProvider,
      Provider<UserSettingsProvider> userSettingsProvider,
      Provider<PaymentDetailsViewModel> viewModelProvider) {
    return new ViewModelMembersInjector(viewModelFactoryProvider,
        onboardingNavigationHandlerProvider, userSettingsProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(PaymentDetailsController instance) {
    // Fields are set in this order: factory, navigation handler, user settings, view model. Each
    // provider is called exactly once per injectMembers call.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectEventHandler(instance, onboardingNavigationHandlerProvider.get());
    injectUserSettingsProvider(instance, userSettingsProvider.get());
    injectHelper(instance, viewModelProvider.get());
  }

  public static void injectEventHandler(PaymentDetailsController instance,
      LoginNavigator onboardingNavigationHandler) {
    instance.onBoardingNavigationEventHandler = onboardingNavigationHandler;
  }

  public static void injectUserSettingsProvider(PaymentDetailsController instance,
      UserSettingsProvider userSettings) {
    instance.userSettings = userSettings;
  }

  public static void injectHelper(PaymentDetailsController instance, PaymentDetailsViewModel viewModel) {
    // Overwrites whatever viewModel the controller held before, with no null check.
    instance.viewModel = viewModel;
  }

  public static void injectViewModelFactory(PaymentDetailsController instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
