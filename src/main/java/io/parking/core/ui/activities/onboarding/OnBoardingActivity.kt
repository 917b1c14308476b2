package io.parking.core.ui.activities.onboarding

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth3.AuthViewModel
import app.base.LocalizedActivity
import app.config.LoginType
import app.config.ResourceConfig
import app.databinding.OnboardingActivityBinding
import app.legal.DocumentAcceptController
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.data.auth.AuthService
import login.LoginNavigator
import login.LoginViewModel

/**
 * The onboarding flow the splash hands over to (StartupNavigator.startOnBoarding and its extras).
 * A signed-in user goes straight on to the main screen; the splash's failed auto-login goes to the
 * PIN; everyone else gets the terms first when the app is set up that way, then the get-started
 * screen of the login method (phone or e-mail).
 */
class OnBoardingActivity : LocalizedActivity() {

    override val screenName = "onboarding"

    /**
     * Set from outside before onCreate runs; reading any of these while unset throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var navigationEventHandler: LoginNavigator
    lateinit var preferences: ResourceConfig

    private lateinit var binding: OnboardingActivityBinding
    private lateinit var router: Router
    /**
     * Assigned only when the router has no root, so only code reached from that branch may read
     * it.
     */
    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        router = Conductor.attachRouter(this, binding.rootLayout, savedInstanceState)

        // A restored router keeps its screens; the first screen is chosen only on a fresh start.
        if (!router.hasRootController()) {
            viewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
            val loggedIn = viewModel.getIsLoggedInLiveData()
            loggedIn.observe(this, object : Observer<Boolean> {
                override fun onChanged(isLoggedIn: Boolean) {
                    // Removed at the first value so the first screen is chosen once; a later
                    // change of the login state would otherwise push another screen.
                    loggedIn.removeObserver(this)
                    if (isLoggedIn) {
                        navigationEventHandler.openMain(router)
                    } else {
                        showFirstScreen()
                    }
                }
            })
        }
    }

    private fun showFirstScreen() {
        val extras = intent?.extras
        // No extras, or no such extra, reads as false.
        val fbAvailable = extras?.getBoolean("fbAvailable") ?: false
        if (extras?.getBoolean("skipToPin") == true) {
            // The splash's auto-login failed: the stored login id and temporary password are
            // checked again with the PIN the user enters.
            val method = extras.getString("authMethod")?.let { AuthService.Method.valueOf(it) }
                ?: AuthService.Method.PHONE
            // A missing authMethod falls back to phone and a missing loginId to an empty string;
            // token is passed on even when null.
            navigationEventHandler.openAuth(
                router,
                method,
                extras.getString("loginId") ?: "",
                extras.getString("token"),
                flagSuccessfulLogin = true,
                mode = AuthViewModel.AuthStep.Enter
            )
            // Without this return the terms or get-started screen would also be set.
            return
        }

        val loginType = viewModel.getLoginMethod()
        // With the terms first, the login type goes on to DocumentAcceptController by name
        // together with fbAvailable.
        if (preferences.isTermsScreenBeforeGetStarted()) {
            router.setRoot(RouterTransaction.with(DocumentAcceptController.newInstance(fbAvailable, loginType.name)))
        } else if (loginType == LoginType.EMAIL) {
            navigationEventHandler.openHelp(router)
        } else {
            navigationEventHandler.openWelcome(router)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow pops one screen of the router instead of finishing the
            // activity.
            router.popCurrentController()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The router gets back first; the activity handles it only when the router has nothing to
        // pop.
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }
}
