/*
 * Runs the splash screen: it turns the splash states from SplashViewModel into scene changes and
 * logo animation, then hands off to StartupNavigator once a login result arrives. onViewBound
 * creates the navigator, observes splashState, deletes old notification channels, starts
 * checkLoggedIn and forwards auto-login events to analytics. The LOADING scene's enter action is
 * what assigns `animation`. playAnimationThen and observeLoginResult read that field, so a LOADING
 * state must come before the others. When the animation ends, the listener emits on
 * animationDoneSubject, and that releases any action queued by playAnimationThen.
 */
package io.parking.core.ui.scenes.splash

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.Scene
import app.base.PaymentController
import app.dialog.ChannelConfig
import app.events.Analytics
import app.nav.handler.StartupNavigator
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.navigateWithListener
import io.parking.core.data.Status
import androidx.lifecycle.ViewModelProvider
import park.princeton.R
import io.reactivex.subjects.PublishSubject

class SplashFragment : PaymentController() {

    override val screenName = "splash"

    /**
     * A PublishSubject only reaches subscribers that exist when it emits, so playAnimationThen
     * must subscribe before the animation ends.
     */
    private val animationDoneSubject = PublishSubject.create<Boolean>()

    /**
     * Neither field is assigned here, and splashViewModel must be set before onViewBound runs.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var splashViewModel: SplashViewModel

    private lateinit var splashNavigationHandler: StartupNavigator

    private lateinit var animation: Animation

    /**
     * Forwards only the end of the animation, as true, to the fragment's subject; start and repeat
     * are ignored.
     */
    private class SplashAnimationListener(val fragment: SplashFragment) : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            fragment.animationDoneSubject.onNext(true)
        }

        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
    }

    private fun deleteStaleNotificationChannels() {
        // Returns without deleting anything while the fragment has no activity.
        val context: Context = activity ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // NotificationChannel class is new to API level 26+
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Channel ids are the decimal strings of each integer from 303303 up to, but not
            // including, ChannelConfig.warningRequestCode; if that code is 303303 or lower, the
            // range is empty and no channel is deleted.
            val range = 303303 until ChannelConfig.warningRequestCode
            range.forEach { id ->
                manager.deleteNotificationChannel(id.toString())
            }
        }
    }

    private fun startSplashAnimation(view: View) {
        // Assigns the lateinit field that observeLoginResult and playAnimationThen later read.
        animation = AnimationUtils.loadAnimation(activity, R.anim.rob_throb)

        animation.setAnimationListener(SplashAnimationListener(this))
        view.findViewById<ImageView>(R.id.splashLogo)
            .startAnimation(animation)
    }

    private fun transitionToInitialLoadScene(view: View) {
        val sceneRoot = view.findViewById<ViewGroup>(R.id.sceneRoot)
        // The `!!` throws if the fragment is detached when the LOADING state arrives.
        val loadingScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_initial_load, activity!!)
        // The logo only starts throbbing once the loading scene is actually entered.
        loadingScene.setEnterAction { startSplashAnimation(view) }
        loadingScene.navigateWithListener(activity, null)
    }

    /**
     * Each call adds another observer on user, and LOADING and other statuses are ignored. For
     * example, ENTER_PIN gives isPinEntry true and isFacebook false, so the pin, authMethod and
     * temporaryPassword go to onboarding as well.
     */
    private fun observeLoginResult(isFacebook: Boolean = false, isPinEntry: Boolean = false) {
        splashViewModel.user.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS, Status.ERROR -> {
                    // Stops the throb before leaving, whether login succeeded or failed.
                    animation.cancel()
                    if (isPinEntry) {
                        splashNavigationHandler.startOnBoarding(activity, isFacebook, isPinEntry, splashViewModel.pin,
                            splashViewModel.authMethod, splashViewModel.temporaryPassword)
                    } else {
                        splashNavigationHandler.startOnBoarding(activity, isFacebook, isPinEntry)
                    }
                }
                else -> {}
            }
        })
    }

    private fun showUpgradeRequiredScene(view: View) {
        // The upgrade scene is deferred until the current animation finishes.
        playAnimationThen {
            val sceneRoot = view.findViewById<ViewGroup>(R.id.sceneRoot)
            val upgradeScene = Scene.getSceneForLayout(sceneRoot, R.layout.scene_upgrade_required, activity!!)
            // The fragment is passed so the enter action reaches its analytics and activity.
            upgradeScene.setEnterAction { configureUpgradeScene(view, upgradeScene, this) }
            upgradeScene.navigateWithListener(activity, R.transition.transition_upgrade_required_scene)
        }
    }

    private fun configureUpgradeScene(
        view: View,
        upgradeScene: Scene,
        fragment: SplashFragment
    ) {
        val appName = view.resources.getString(R.string.app_name)
        upgradeScene.sceneRoot.findViewById<TextView>(R.id.upgradeDescription).text =
                view.resources.getString(R.string.upgrade_description, appName)

        fragment.analytics.logScreenView(fragment.activity as Activity, "login_update_required", null)
        upgradeScene.sceneRoot.findViewById<View>(R.id.updateButton).clicks().subscribe {
            splashNavigationHandler.openAppStore(fragment.activity)
            fragment.analytics.logEvent("login_update_now", null)
        }
    }

    private fun playAnimationThen(action: () -> Unit) {
        // Capping repeats at one lets the animation reach its end, which fires the listener and
        // runs the action.
        animation.repeatCount = 1
        // The subscription lives in disposables, and only a true emission triggers the action.
        disposables.addOptional(animationDoneSubject.subscribe {
            if (it) action()
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_splash, container, false)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        splashNavigationHandler = StartupNavigator()

        splashViewModel.splashState.observe(this, Observer { state ->
            when (state) {
                SplashViewModel.SplashState.LOADING -> transitionToInitialLoadScene(view)
                SplashViewModel.SplashState.UPDATE_REQUIRED -> showUpgradeRequiredScene(view)
                SplashViewModel.SplashState.PASS -> observeLoginResult()
                SplashViewModel.SplashState.PASS_FB -> observeLoginResult(isFacebook = true)
                SplashViewModel.SplashState.ENTER_PIN -> observeLoginResult(isPinEntry = true)
                // Login observation restarts as in PASS, and an authentication error is also
                // shown.
                SplashViewModel.SplashState.PASS_PIN_FAILED -> {
                    observeLoginResult()
                    showError(R.string.error_account_authentication)
                }
                else -> {}
            }
        })

        deleteStaleNotificationChannels()

        // Starts the login check whose results reach the splashState and user observers registered
        // here.
        splashViewModel.checkLoggedIn()

        splashViewModel.events.observe(this, Observer {
            when (it) {
                SplashViewModel.AutoLoginEvent.FACEBOOK_LOGIN,
                SplashViewModel.AutoLoginEvent.AUTO_LOGIN_SUCCESS,
                SplashViewModel.AutoLoginEvent.AUTO_LOGIN_FAIL -> analytics.logEvent(it.event)

                SplashViewModel.AutoLoginEvent.AUTO_LOGIN_MISSING_KEYS -> {
                    // Each boolean param becomes a bundle entry, and null params give an empty
                    // bundle.
                    val params = Bundle().apply { it.params?.forEach { putBoolean(it.key, it.value) } }
                    analytics.logEvent(it.event, params)
                }
            }
        })
    }

    override fun initPayments() {
        super.initPayments()

        // Runs after the parent's payment setup.
        Analytics.inject(this)
    }

    companion object
}
