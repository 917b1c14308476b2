/*
 * Drives login and onboarding navigation on a Conductor Router. Each method builds the next
 * controller and either pushes it, makes it the new root, or shows it in a bottom sheet. Pushes
 * and roots are wrapped in the slide (horizontalTransaction) or fade transaction inherited from
 * ControllerTransitions. openMain instead leaves the router, starting MainActivity and finishing
 * the current activity. The class keeps no state, so methods can be called in any order, and each
 * acts only on the router passed in.
 */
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
        // If the router has no attached activity, run is skipped and nothing happens.
        router.activity?.run {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing after the start removes the hosting activity from its task, so Back from
            // MainActivity does not return here.
            finish()
        }
    }

    fun openEmailLogin(router: Router, email: String) {
        // Email login always uses EnterCodeFragment with a null iso and the EMAIL method, pushed
        // with the slide transition.
        router.pushController(horizontalTransaction(EnterCodeFragment.newInstance(email, null, AuthService.Method.EMAIL)))
    }

    /**
     * temporary picks ReceiveCodeFragment with phone and iso; otherwise EnterCodeFragment is used
     * with the PHONE method, and both are pushed with a slide.
     */
    fun openPhoneLogin(router: Router, phone: String, iso: String, temporary: Boolean = false) {
        router.pushController(
            horizontalTransaction(
                if (temporary) ReceiveCodeFragment.newInstance(phone, iso)
                else
                    EnterCodeFragment.newInstance(phone, iso, AuthService.Method.PHONE)
            )
        )
    }

    fun openOperatorSettings(router: Router) {
        // Pushes AddCardController with setupProfileDuringOnboarding set to true, keeping the
        // existing back stack.
        router.pushController(
           horizontalTransaction(
               AddCardController.newInstance(
                   setupProfileDuringOnboarding = true,
               )
           )
        )
    }

    fun openHelp(router: Router) {
        // setRoot replaces the whole back stack, so Back cannot return to earlier login screens.
        router.setRoot(fadeTransaction(GetStartedEmailController()))
    }

    /**
     * With the defaults (slide false, replace true), the PIN controller becomes the new root with
     * a fade. With slide true and replace true, it becomes the root with a slide. With replace
     * false, it is pushed with a fade.
     */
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
        // The slide flag is only read when replace is true; otherwise a push always gets a fade.
        if (replace) {
            router.setRoot(
                if (slide)
                    horizontalTransaction(
                        PinEntryController
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    ) else
                    fadeTransaction(
                         PinEntryController
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    )
            )
        } else {
            router.pushController(
                    fadeTransaction(
                        PinEntryController
                            .newInstance(method, value, password, flagSuccessfulLogin, mode)
                    )
            )
        }
    }

    fun openTarget(router: Router, target: Controller, replace: Boolean) {
        val controller = WalletOnboardingController()
        // The target becomes the target controller of the wrapping onboarding controller; the target itself is
        // never pushed directly.
        controller.targetController = target
        if (replace) {
            // The replace flag chooses setRoot or pushController, and both use the slide transition.
            router.setRoot(horizontalTransaction(controller))
        } else {
            router.pushController(horizontalTransaction(controller))
        }
    }

    fun openWalletOptions(router: Router, walletPaymentOptions: List<String>) {
        // The option list is handed over unchanged to the details controller.
        val controller = PaymentDetailsController.createWithOptions(walletPaymentOptions)
        // Shown as a bottom sheet rather than through a push or a new root.
        BottomSheetController.create(router = router, rootController = controller)
    }

    fun openFilteredTarget(router: Router, target: Controller?, method: PaymentMethod?, walletPaymentOptions: List<String>?) {
        // method and walletPaymentOptions may be null and are passed through as they are.
        val controller = PaymentListController.create(
            setupProfileScreenDuringOnboarding = true,
            selectedPaymentMethod = method,
            offeredPaymentOptions = walletPaymentOptions
        )
        // The target may be null and is still set as target controller; this path always pushes.
        controller.targetController = target
        router.pushController(horizontalTransaction(controller))
    }

    fun openWelcome(router: Router) {
        // Resets the back stack to the phone get-started screen with a fade.
        router.setRoot(fadeTransaction(GetStartedPhoneFragment()))
    }

    fun openTerms(router: Router) {
        // Pushes the profile screen in onboarding mode with a slide, so Back returns to the
        // current screen.
        router.pushController(horizontalTransaction(ProfileController.newInstance(isOnBoarding = true)))
    }

    fun goBack(router: Router) {
        // Pops only the top controller of this router.
        router.popCurrentController()
    }
}
