/*
 * Hosts one Conductor router in a full-screen activity and opens the screen named by a
 * ControllerType passed in the launching intent's extras under "CONTROLLER_KEY". onCreate attaches
 * the router to the layout and plays the enter transition. Only when the router has no root yet,
 * so not after a restore, it asks the RouterNavigator to push or set the matching screen, using
 * further extras. finish reads the same key again to choose the exit animation, so the key must
 * stay in the intent for the activity's whole lifetime. Back presses, the home button and activity
 * results all go through the router.
 */
package io.parking.core.ui.activities.controller

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import app.base.LocalizedActivity
import com.bluelinelabs.conductor.Router
import app.databinding.MainActivityBinding as ActivityControllerBinding
import app.nav.handler.RouterNavigator
import park.princeton.R
import com.bluelinelabs.conductor.Conductor as RouterAttacher
import app.payment.confirm.ConfirmPaymentController.Companion.BUNDLE_LOCATION_TYPE
import app.payment.confirm.ConfirmPaymentController.Companion.BUNDLE_SPACE_OR_LPN
import app.payment.confirm.ConfirmPaymentController.Companion.BUNDLE_ZONE_NAME
import app.payment.confirm.ConfirmPaymentController.Companion.BUNDLE_ZONE_NUMBER

class ControllerActivity : LocalizedActivity() {

    companion object {
        /**
         * Values a caller puts under "CONTROLLER_KEY". Each value maps to one navigator call in
         * openController and may pick an animation in the two transition methods.
         */
        enum class ControllerType {
            CREATE_SESSION_CONTROLLER,
            CONFIRM_PAYMENT_CONTROLLER,
            ADD_TIME_CONTROLLER,
            SESSION_DETAIL_CONTROLLER,
            ACCOUNT_CONTROLLER,
            PAYMENT_CONTROLLER,
            VEHICLES_CONTROLLER,
            SUPPORT_CONTROLLER,
            RESOURCES_CONTROLLER,
            PARKING_HISTORY_CONTROLLER,
            SETTINGS_CONTROLLER,
            EXTEND_SESSION_CONTROLLER
        }
    }

    private var activityTag = "conductorActivity"
    /**
     * Assigned in onCreate before anything else touches it. onActivityResult, onBackPressed and
     * onOptionsItemSelected all assume it is initialised.
     */
    lateinit var router: Router
    /**
     * This class never assigns it, yet every branch of openController calls it, so it must be set
     * before onCreate reaches that call.
     */
    lateinit var mainNavigationEventHandler: RouterNavigator
    private lateinit var controllerBinding: ActivityControllerBinding

    override val screenName: String get() {
        return activityTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controllerBinding = ActivityControllerBinding.inflate(layoutInflater)

        setContentView(controllerBinding.root)
        // Passing savedInstanceState lets Conductor rebuild the previous backstack after
        // recreation. That is why openController is skipped when a root controller already exists.
        val router = RouterAttacher.attachRouter(this, controllerBinding.rootLayout, savedInstanceState)
        this.router = router

        // Null when the extras or the key are missing. Casting null to the nullable type succeeds,
        // so that case falls through to showErrorAndFinish.
        val type = intent?.extras?.getSerializable("CONTROLLER_KEY") as ControllerType?

        type?.let {
            applyOpenTransition(it)
            if (!router.hasRootController()) openController(it)
        } ?: showErrorAndFinish()
    }

    /**
     * Every branch works on the router attached in onCreate. Branches that need data read it from
     * the intent extras and pass empty strings, 0 or false in place of missing values.
     */
    private fun openController(type: ControllerType) {
        when (type) {
            ControllerType.CREATE_SESSION_CONTROLLER -> {
                // The selected zone is null when the extra is absent, and reservationMode is
                // always true for this entry.
                mainNavigationEventHandler.pushZoneSearch(router, intent?.extras?.getString(
                    "BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING"
                ), reservationMode = true)
            }

            ControllerType.SESSION_DETAIL_CONTROLLER -> {
                // Bundle.getLong returns 0 for a missing key rather than null, so the error path
                // runs only when the intent has no extras at all. The boolean flag likewise
                // defaults to false.
                intent?.extras?.getLong("BUNDLE_SESSION_ID")?.let {
                    mainNavigationEventHandler.pushTicketDetails(router, it, intent?.extras?.getBoolean(
                        "BUNDLE_IS_APP_USING_V3_LORLAVO") ?: false)
                } ?: showErrorAndFinish()
            }

            ControllerType.CONFIRM_PAYMENT_CONTROLLER -> {
                // All payment fields come from a nested bundle. If that bundle is missing, nothing
                // is pushed and the activity stays open with an empty router.
                val bundle = intent?.extras?.getBundle("QUICK_PARK_BUNDLE_KEY")
                bundle?.let {
                    // isLorvoTorEnabled, isFromLorvoTor and isFromLicenceEnabled are fixed to
                    // true. The other arguments come from the bundle, where a missing string
                    // becomes "" and a missing number or boolean becomes 0 or false.
                    mainNavigationEventHandler.pushPaymentConfirmation(
                        router,
                        quoteId = it.getLong("BUNDLE_QUOTE_ID"),
                        isLorvoTorEnabled = true,
                        zoneId = it.getLong("BUNDLE_ZONE_ID"),
                        zoneName = it.getString(BUNDLE_ZONE_NAME) ?: "",
                        spaceOrLpn = it.getString(BUNDLE_SPACE_OR_LPN) ?: "",
                        zoneNumber = it.getString(BUNDLE_ZONE_NUMBER) ?: "",
                        isSmsZoneNumberEnabled = it.getBoolean("BUNDLE_ZONE_SMS_ENABLED"),
                        isFromLorvoTor = true,
                        isFromLicenceEnabled = true,
                        locationType = it.getString(BUNDLE_LOCATION_TYPE) ?: "",
                        isCommercialZoneSelected = it.getBoolean("BUNDLE_IS_COMMERCIAL_ZONE_SELECTED"),
                        isWallet = it.getBoolean("BUNDLE_IS_WALLET_ONLY")
                    )
                }
            }

            ControllerType.ADD_TIME_CONTROLLER -> {

                // Opens the same payment confirmation as the quick park branch but also passes the
                // existing session id. It omits the LorvoTor, SMS and commercial-zone arguments.
                val bundle = intent?.extras?.getBundle("ADD_TIME_BUNDLE_KEY")
                bundle?.let {
                    mainNavigationEventHandler.pushPaymentConfirmation(
                        router,
                        quoteId = it.getLong("BUNDLE_QUOTE_ID"),
                        sessionId = it.getLong("BUNDLE_SESSION_ID"),
                        zoneId = it.getLong("BUNDLE_ZONE_ID"),
                        zoneName = it.getString(BUNDLE_ZONE_NAME) ?: "",
                        spaceOrLpn = it.getString(BUNDLE_SPACE_OR_LPN) ?: "",
                        zoneNumber = it.getString(BUNDLE_ZONE_NUMBER) ?: "",
                        isFromLicenceEnabled = true,
                        locationType = it.getString(BUNDLE_LOCATION_TYPE) ?: "",
                        isWallet = it.getBoolean("BUNDLE_IS_WALLET_ONLY")
                    )
                }
            }

            ControllerType.EXTEND_SESSION_CONTROLLER -> {
                // As with session details, getLong never yields null here, so the fallback runs
                // only when extras are null.
                intent?.extras?.getLong("BUNDLE_SESSION_ID")?.let {
                    mainNavigationEventHandler.pushAccountDetails(router, it)
                } ?: showErrorAndFinish()
            }
            ControllerType.ACCOUNT_CONTROLLER -> {
                mainNavigationEventHandler.setRootHome(router)
            }

            ControllerType.PAYMENT_CONTROLLER -> {
                // Passes null as the second argument along with a fixed list of two payment type
                // keys.
                mainNavigationEventHandler.pushPaymentSelection(
                    router, null, paymentTypes = listOf("credit_card", "paypal")
                )
            }

            ControllerType.VEHICLES_CONTROLLER -> {
                mainNavigationEventHandler.pushHelpScreen(router)
            }
            ControllerType.SUPPORT_CONTROLLER -> {
                mainNavigationEventHandler.setRootDashboard(router)
            }
            ControllerType.RESOURCES_CONTROLLER -> {
                mainNavigationEventHandler.setRootOnboarding(router)
            }
            ControllerType.PARKING_HISTORY_CONTROLLER -> {
                mainNavigationEventHandler.setRootSettings(router)
            }
            ControllerType.SETTINGS_CONTROLLER -> {
                mainNavigationEventHandler.setRootLanguageSettings(router)
            }

        }
    }

    /**
     * Called from onCreate right after launch. Zero resource ids turn off the enter animation for
     * these three types, while every other type keeps the default.
     */
    private fun applyOpenTransition(type: ControllerType) {
        when (type) {
            ControllerType.CREATE_SESSION_CONTROLLER -> overridePendingTransition(0, 0)
            ControllerType.SESSION_DETAIL_CONTROLLER -> overridePendingTransition(0, 0)
            ControllerType.CONFIRM_PAYMENT_CONTROLLER -> overridePendingTransition(0, 0)
            else -> {
            }
        }
    }

    /**
     * Session detail and confirm payment slide down on exit, create session exits without
     * animation, and other types keep the default.
     */
    private fun applyCloseTransition(type: ControllerType) {
        when (type) {
            ControllerType.CREATE_SESSION_CONTROLLER -> overridePendingTransition(0, 0)
            ControllerType.SESSION_DETAIL_CONTROLLER -> overridePendingTransition(
                0,
                R.anim.activity_slide_out_down
            )

            ControllerType.CONFIRM_PAYMENT_CONTROLLER -> overridePendingTransition(
                0,
                R.anim.activity_slide_out_down
            )
            else -> {
            }
        }
    }

    /**
     * Used when the type or a required extra cannot be read. It closes the activity, which also
     * applies the close transition, and shows a short generic error toast.
     */
    private fun showErrorAndFinish() {
        finish()
        Toast.makeText(this, resources.getString(R.string.error_try_again), Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Android applies overridePendingTransition only when it is called right after finish, so the
     * type is read again from the intent at this point.
     */
    override fun finish() {
        super.finish()
        (intent?.extras?.getSerializable("CONTROLLER_KEY") as ControllerType?)?.let {
            applyCloseTransition(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results into Conductor so the controller that started the request receives
        // them.
        router.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With one screen left, the activity finishes instead of popping that screen, so the close
        // transition for its type plays.
        if (router.backstackSize == 1) {
            finish()
        } else {
            // handleBack returns false when the router has nothing to pop or consume, and the
            // default activity behaviour then runs.
            if (!router.handleBack()) {
                super.onBackPressed()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up button pops the top controller directly, without the
                // single-screen check that onBackPressed applies.
                router.popCurrentController()
                return true
            }
            else -> return false
        }
    }
}
