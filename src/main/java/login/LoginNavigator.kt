package login

import android.content.Intent
import app.auth.GetStartedEmailController
import app.auth.GetStartedPhoneFragment
import app.auth.ReceiveCodeFragment
import app.card.add.AddCardController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import io.parking.core.data.auth.AuthService
import io.parking.core.ui.activities.main.MainActivity
import app.base.ControllerTransitions
import payment.PaymentMethod
import app.payments.PaymentListController
import app.auth3.AuthViewModel
import app.auth3.PinEntryController
import app.account2.ProfileController
import app.controllers.BottomSheetController
import app.auth2.EnterCodeFragment
import app.di.members.PaymentDetailsController
import app.di.members.WalletOnboardingController

class LoginNavigator : ControllerTransitions() {

    fun openMain(router: Router) {
        // Does nothing when the router has no activity; finish() keeps back navigation from
        // returning here.
        router.activity?.run {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    fun openEmailLogin(router: Router, email: String) {
        // Email logins pass null where phone logins pass the ISO code.
        router.R(slideIn(EnterCodeFragment.newInstance(email, null, AuthService.Method.EMAIL)))
    }

    fun openPhoneLogin(router: Router, phone: String, iso: String, temporary: Boolean = false) {
        // A temporary login gets ReceiveCodeFragment, which takes no auth method; otherwise
        // EnterCodeFragment with PHONE.
        router.R(
            slideIn(
                if (temporary) ReceiveCodeFragment.newInstance(phone, iso)
                else
                    EnterCodeFragment.newInstance(phone, iso, AuthService.Method.PHONE)
            )
        )
    }

    fun openOperatorSettings(router: Router) {
        router.R(
           slideIn(
               AddCardController.factory.newInstance(
                   isActivateSubscriptionEnabled = true,
               )
           )
        )
    }

    fun openHelp(router: Router) {
        router.X(fade(GetStartedEmailController()))
    }

    fun openAuth(
        router: Router,
        method: AuthService.Method,
        value: String,
        password: String?,
        slide: Boolean = false,
        replace: Boolean = true,
        flagSuccessfulLogin: Boolean = false,
        mode: AuthViewModel.AuthStep
    ) {
        // The slide flag is only read when replace is true; otherwise R always gets a fade.
        if (replace) {
            router.X(
                if (slide)
                    slideIn(
                        PinEntryController.factory
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    ) else
                    fade(
                         PinEntryController.factory
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    )
            )
        } else {
            router.R(
                    fade(
                        PinEntryController.factory
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    )
            )
        }
    }

    fun openTarget(router: Router, target: Controller, replace: Boolean) {
        val controller = WalletOnboardingController()
        // The target goes into L0 on the wrapping onboarding controller; the target itself is
        // never pushed directly.
        controller.L0(target)
        if (replace) {
            // The replace flag chooses X or R, and both use the slide transition.
            router.X(slideIn(controller))
        } else {
            router.R(slideIn(controller))
        }
    }

    fun openWalletOptions(router: Router, walletPaymentOptions: List<String>) {
        val controller = PaymentDetailsController.factory.create(walletPaymentOptions = walletPaymentOptions)
        // Shown as a bottom sheet rather than through R or X.
        BottomSheetController.create(router = router, controller = controller)
    }

    fun openFilteredTarget(router: Router, target: Controller?, method: PaymentMethod?, walletPaymentOptions: List<String>?) {
        val controller = PaymentListController.create(
            walletOnboardingFlow = true,
            selectedPaymentMethod = method,
            selectedWalletPaymentMethods = walletPaymentOptions
        )
        // The target may be null and is still handed to L0; this path always uses R.
        controller.L0(target)
        router.R(slideIn(controller))
    }

    fun openWelcome(router: Router) {
        router.X(fade(GetStartedPhoneFragment()))
    }

    fun openTerms(router: Router) {
        router.R(slideIn(ProfileController.factory.create(showBackButton = true)))
    }

    fun goBack(router: Router) {
        router.M()
    }
}
