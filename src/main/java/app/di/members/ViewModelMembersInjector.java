package app.di.members;

import androidx.lifecycle.ViewModelProvider;

import login.LoginNavigator;

import g8.a_2;

import io.parking.core.data.usersettings.UserSettingsProvider;

public final class ViewModelMembersInjector implements a_2<PaymentDetailsController> {
  /**
   * Each method writes one field directly, so these fields must stay non-private.
   */
  public static void injectEventHandler(PaymentDetailsController instance,
      LoginNavigator onboardingNavigationHandler) {
    instance.onboardingNavigationHandler = onboardingNavigationHandler;
  }

  public static void injectUserSettingsProvider(PaymentDetailsController instance,
      UserSettingsProvider userSettings) {
    instance.userSettings = userSettings;
  }

  /**
   * Sets the viewModel field directly, separately from viewModelFactory below.
   */
  public static void injectHelper(PaymentDetailsController instance, PaymentDetailsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectViewModelFactory(PaymentDetailsController instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
