/*
 * Collects the app's screen transitions in one place: each method builds a destination through its
 * factory and wraps it in a RouterTransaction, mostly with the inherited horizontalTransaction or
 * verticalTransaction helpers or with fade handlers. The transaction is then pushed, set as the
 * new root, or handed to BottomSheetController. A few methods work outside the Conductor router
 * instead, starting activities or committing FragmentManager transactions into a view's container.
 * Where the new screen needs the caller, the caller's controller is set as targetController before
 * the transaction is handed over. The class keeps no state, so calls are independent; only
 * pushWalletPurchase reads the router's back stack to decide what to do.
 */
package app.nav.handler

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import app.account2.ProfileController
import app.base.ControllerTransitions
import app.card.add.AddCardController
import app.controllers.BottomSheetController
import app.controllers.WebViewController
import app.controllers.withHorizontalTransition
import app.findparking.NearbyZonesFragment
import app.findparking.PoiDetailBottomSheet
import app.findparking.ZoneDetailFragment
import app.history.SessionHistoryFragment
import app.parking.ui.ParkingSessionFragment
import app.parking.viewmodel.ParkingScreen
import app.payment.confirm.CheckoutPaymentListFragment
import app.payment.confirm.ConfirmPaymentFragment
import app.payment.confirm.ConfirmWalletPaymentController
import app.payments.PaymentListController
import rate.LocationDetailController
import app.resources.ResourcesFragment
import app.review.AppReviewFragment
import app.terms.SupportController
import settings.SettingsController
import app.vehicle.VehicleEditController
import app.wallet.SelectWalletFragment
import app.wallet.FundWalletFragment
import app.wallet.paypal.AddPaypalFragment
import app.ui.paypal.EditPaypalFragment
import wallet.TransactionsFragment
import app.wallet.edit.EditWalletController
import account.sms.SmsPreferencesController
import io.parking.core.data.zone.Location
import io.parking.core.ui.activities.onboarding.OnBoardingActivity
import io.parking.core.ui.scenes.pager.PagerActivity
import payment.PaymentMethod
import u9.CountrySelectController
import ui.language.LanguageSelectionController
import ui.vehicle.VehicleListController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

/**
 * Extends ControllerTransitions for its transaction helpers; each method receives the router,
 * activity or FragmentManager it acts on.
 */
class RouterNavigator : ControllerTransitions() {

    // App-wide navigation methods

    fun openPagerAndFinish(activity: Activity) {
        // Finishing right after the start removes the calling activity, so Back from the pager
        // does not return to it.
        activity.startActivity(Intent(activity, PagerActivity::class.java))
        activity.finish()
    }

    fun openOnBoarding(activity: Activity) {
        Intent(activity, OnBoardingActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK ends every activity in the current task and makes
            // onboarding the new root, so Back cannot reach screens that were open before.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(this)
        }
    }

    fun pushCheckoutPaymentList(
        itemSelections: List<Boolean>?,
        router: Router,
        primaryId: Long,
        secondaryId: Long,
        itemNames: List<String>?,
        itemIds: List<Long>?,
        paymentMethod: PaymentMethod?,
        allowMultiple: Boolean,
        target: Controller
    ) {
        // The factory takes its arguments in a different order from this method: itemSelections
        // comes first here but goes fifth to the factory, after itemIds.
        val controller = CheckoutPaymentListFragment.newInstance(
            primaryId,
            secondaryId,
            itemNames,
            itemIds,
            itemSelections,
            paymentMethod,
            allowMultiple
        )
        // The target is set before the push so the pushed list can reach the calling controller
        // through targetController.
        controller.targetController = target
        router.pushController(horizontalTransaction(controller))
    }

    fun showPoiDetail(fragmentManager: FragmentManager, view: View) {
        val transaction = fragmentManager.beginTransaction()
        // Replaces whatever occupies the container whose id is view.id; the tag lets the fragment
        // be found later with findFragmentByTag, and addToBackStack makes Back undo the
        // replacement.
        transaction.replace(view.id, PoiDetailBottomSheet(), "POI_DETAIL_BOTTOM_SHEET_FRAGMENT")
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showZoneDetail(fragmentManager: FragmentManager, view: View) {
        val transaction = fragmentManager.beginTransaction()
        // Same pattern as showPoiDetail under its own tag, so the two sheets can be told apart
        // when looked up.
        transaction.replace(view.id, ZoneDetailFragment(), "ZONE_DETAIL_BOTTOM_SHEET_FRAGMENT")
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showNearbyZones(fragmentManager: FragmentManager, view: View) {
        val fragment = NearbyZonesFragment()
        val transaction = fragmentManager.beginTransaction()
        // Unlike the two detail sheets, this replacement is not added to the back stack, so Back
        // does not restore the container's previous content.
        transaction.replace(view.id, fragment, "NEARBY_ZONES_FRAGMENT")
        // commit() schedules the transaction to run later, so the fragment is not yet attached
        // when this method returns.
        transaction.commit()
    }

    // LocationDetail

    fun pushAccountDetails(
        router: Router,
        id: Long,
        closeListener: Controller? = null,
        deleteOnBack: Boolean = false
    ) {
        // Pushes LocationDetailController with closeListener and deleteOnBack passed straight to
        // its factory; FadeChangeHandler(false) keeps the view beneath attached while the new one
        // fades in, and the default handler fades it out on pop.
        router.pushController(
            RouterTransaction.with(LocationDetailController.newInstance(id, closeListener, deleteOnBack))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler())
        )
    }

    fun pushLocationDetails(
        router: Router,
        location: Location? = null,
        locationId: Long = 0,
        deleteOnBack: Boolean = false
    ) {
        // With a location, its cc and state go in with the id; without one, only the id is named
        // and the other factory arguments keep their defaults. deleteOnBack reaches the factory in
        // both branches, as the fourth positional argument in the first and as
        // isCommercialZoneSelected in the second.
        val controller = if (location != null) {
            VehicleEditController.newInstance(location.cc, location.state, locationId, deleteOnBack)
        } else VehicleEditController.newInstance(id = locationId, isCommercialZoneSelected = deleteOnBack)

        router.pushController(horizontalTransaction(controller))
    }

    // SmsPrefs

    fun pushCardDetails(router: Router, cardId: Long) {
        // Pushes SmsPreferencesController for cardId with the same fade pairing as
        // pushAccountDetails.
        router.pushController(
            RouterTransaction.with(SmsPreferencesController.newInstance(cardId))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler())
        )
    }

    fun pushTicketDetails(
        router: Router,
        sessionId: Long,
        clearHistory: Boolean
    ) {
        // Passes true as the factory's second argument and clearHistory as the third, while
        // pushVehicleDetail calls the same factory with the id alone.
        router.pushController(verticalTransaction(ParkingSessionFragment.newInstance(sessionId, true, clearHistory)))
    }

    fun pushParkingHistory(
        router: Router,
        cardId: Long? = null,
        allowMultiple: Boolean = false,
        isSelection: Boolean = false,
        isReservation: Boolean = false
    ) {
        // Remaps its arguments onto AddCardController: allowMultiple becomes fromPurchaseWallet,
        // isSelection becomes fromCardList and isReservation becomes isWalletOnly.
        router.pushController(
            horizontalTransaction(
                AddCardController.newInstance(
                    cardId = cardId,
                    fromPurchaseWallet = allowMultiple,
                    fromCardList = isSelection,
                    isWalletOnly = isReservation
                )
            )
        )
    }

    fun pushSessionDetails(router: Router, sessionId: Long) {
        // Pushes AppReviewFragment for the session id with the same fade pairing used above.
        router.pushController(
            RouterTransaction.with(AppReviewFragment.newInstance(sessionId))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler())
        )
    }

    fun pushTopUpScreen(
        router: Router,
        walletId: Long? = null,
        isTopup: Boolean = false,
        autoReload: Boolean = false
    ) {
        // walletId and isTopup go to SelectWalletFragment.create, the factory pushParkingSpace
        // also uses with a quote id and false.
        router.pushController(verticalTransaction(SelectWalletFragment.create(walletId, isTopup)))
    }

    fun setRootDashboard(router: Router) {
        // setRoot discards the whole back stack and leaves SupportController as its only entry;
        // this one uses the withHorizontalTransition extension rather than the inherited helper.
        router.setRoot(RouterTransaction.with(SupportController()).withHorizontalTransition())
    }

    fun setRootOnboarding(router: Router) {
        // Like the other setRoot methods, this clears the back stack; ResourcesFragment becomes
        // the single root.
        router.setRoot(horizontalTransaction(ResourcesFragment()))
    }

    fun setRootSettings(router: Router) {
        // SessionHistoryFragment becomes the single root, and earlier screens are dropped.
        router.setRoot(horizontalTransaction(SessionHistoryFragment()))
    }

    fun setRootLanguageSettings(router: Router) {
        router.setRoot(horizontalTransaction(SettingsController()))
    }

    fun setRootHome(router: Router) {
        router.setRoot(horizontalTransaction(ProfileController()))
    }

    // Wallet

    fun pushWalletBalance(
        router: Router,
        walletId: Long,
        walletCurrency: String
    ) {
        // The currency string is passed with the wallet id to TransactionsFragment.
        router.pushController(horizontalTransaction(TransactionsFragment.newInstance(walletId, walletCurrency)))
    }

    fun pushWebView(router: Router, url: String?) {
        // The url goes to the factory's filename parameter and may be null.
        router.pushController(horizontalTransaction(WebViewController.newInstance(filename = url)))
    }

    fun pushAddCard(router: Router, walletId: Long? = null) {
        // walletId goes in the factory's first (quote) slot; the other factory arguments keep
        // their defaults.
        router.pushController(horizontalTransaction(AddCardController.newInstance(walletId, false)))
    }

    fun pushVehicleDetail(router: Router, id: Long) {
        // Uses the same factory as pushTicketDetails but with only the id, so its other arguments
        // keep their defaults.
        router.pushController(horizontalTransaction(ParkingSessionFragment.newInstance(id)))
    }

    fun pushHelpScreen(router: Router) {
        // Calls setRoot, not pushController, so the back stack is cleared and
        // VehicleListController is left alone on it.
        router.setRoot(horizontalTransaction(VehicleListController()))
    }

    fun pushPaymentSelection(
        router: Router,
        targetController: Controller?,
        isSelection: Boolean = false,
        isSmsCard: Boolean? = false,
        paymentMethod: PaymentMethod? = null,
        paymentTypes: List<String>? = null,
        setAsRoot: Boolean = false
    ) {
        // isSelection and isSmsCard are passed on as fromEditWallet and fromManageWallet.
        val controller = PaymentListController.create(
            fromEditWallet = isSelection,
            fromManageWallet = isSmsCard,
            selectedPaymentMethod = paymentMethod,
            offeredPaymentOptions = paymentTypes
        )
        // The target is set before either branch, so it applies whether the list becomes the root
        // or is pushed; with setAsRoot the earlier screens are dropped.
        controller.targetController = targetController
        if (setAsRoot) {
            router.setRoot(horizontalTransaction(controller))
        } else {
            router.pushController(horizontalTransaction(controller))
        }
    }

    /**
     * The factories take zoneId, zoneName, zoneNumber and spaceOrLpn first, then quoteId, which
     * differs from this method's order; because several of these are Strings or Longs, two
     * arguments swapped in that mapping would still compile.
     */
    fun pushPaymentConfirmation(
        router: Router,
        quoteId: Long,
        sessionId: Long? = null,
        isLorvoTorEnabled: Boolean = false,
        zoneId: Long,
        zoneName: String,
        spaceOrLpn: String,
        zoneNumber: String,
        isSmsZoneNumberEnabled: Boolean? = false,
        isFromLicenceEnabled: Boolean = false,
        isFromLorvoTor: Boolean = false,
        addedCardId: Long? = null,
        showMultipleWalletOffers: Boolean = true,
        locationType: String = "",
        isCommercialZoneSelected: Boolean = false,
        isWallet: Boolean = false
    ) {
        // isWallet chooses the confirmation class, and the tag follows the same flag, so each
        // class always has its own tag. Both factories take the same arguments in the same order.
        val controller = if (!isWallet)
            ConfirmPaymentFragment.newInstance(zoneId, zoneName, zoneNumber, spaceOrLpn, quoteId, sessionId, isLorvoTorEnabled, isSmsZoneNumberEnabled, isFromLicenceEnabled, isFromLorvoTor, addedCardId, showMultipleWalletOffers, locationType, isCommercialZoneSelected)
        else
            ConfirmWalletPaymentController.newInstance(zoneId, zoneName, zoneNumber, spaceOrLpn, quoteId, sessionId, isLorvoTorEnabled, isSmsZoneNumberEnabled, isFromLicenceEnabled, isFromLorvoTor, addedCardId, showMultipleWalletOffers, locationType, isCommercialZoneSelected)
        val tag = if (!isWallet)
            "ConfirmPaymentTag"
        else "ConfirmWalletPaymentTag"
        // From active sessions the tagged screen is pushed, otherwise it opens in a bottom sheet
        if (isFromLicenceEnabled) {
            router.pushController(verticalTransaction(controller).tag(tag))
        } else {
            BottomSheetController.create(router, controller, tag = tag)
        }
    }

    fun pushZoneSearch(router: Router, query: String? = null, lotId: Long? = null, lotNumber: Long? = null, reservationMode: Boolean = false) {
        // reservationMode does not reach the screen; it only chooses between setRoot and push
        // below.
        val controller = ParkingScreen.newInstance(query, lotId, lotNumber)
        // Both directions use the default FadeChangeHandler, which removes the view underneath
        // after the push, unlike the FadeChangeHandler(false) pushes above.
        val transaction = RouterTransaction.with(controller)
            .pushChangeHandler(FadeChangeHandler())
            .popChangeHandler(FadeChangeHandler())
        // In reservation mode the search screen replaces the whole back stack.
        if (reservationMode) {
            router.setRoot(transaction)
        } else {
            router.pushController(transaction)
        }
    }

    // Country

    fun pushCountryPicker(router: Router, targetController: Controller, currentCountryISO: String) {
        // The target goes into the picker's factory instead of being set as targetController, and
        // the picker is shown through BottomSheetController without a tag.
        BottomSheetController.create(router, CountrySelectController.newInstance(currentCountryISO, targetController))
    }

    fun pushReservations(router: Router, walletId: Long, allowMultiple: Boolean = false) {
        // walletId and allowMultiple go positionally into the first two slots of the factory
        // pushAddCard also uses.
        router.pushController(horizontalTransaction(AddCardController.newInstance(walletId, allowMultiple)))
    }

    fun pushAbout(router: Router) {
        router.pushController(horizontalTransaction(LanguageSelectionController()))
    }

    fun pushNotificationDetail(router: Router, id: Long) {
        router.pushController(horizontalTransaction(EditWalletController.create(id)))
    }

    // PayPal

    fun pushAddPayPalMethod(
        router: Router,
        quoteId: Long? = null,
        fromPurchaseWallet: Boolean = false,
        isWalletOnly: Boolean? = null
    ) {
        // The three optional arguments go to AddPaypalFragment in the same order.
        router.pushController(horizontalTransaction(AddPaypalFragment.newInstance(quoteId, fromPurchaseWallet, isWalletOnly)))
    }

    fun pushPayPalDetails(router: Router) {
        router.pushController(horizontalTransaction(EditPaypalFragment.newInstance()))
    }

    // Wallet purchase for a quote, once a payment method has been added during checkout

    fun pushParkingSpace(
        router: Router,
        quoteId: Long,
        target: Controller,
        singleTop: Boolean = false,
        addTransaction: Boolean = true
    ) {
        // Delegates under its own tag so singleTop can find an existing SelectWalletFragment; the
        // quote id is the factory's first argument and false the second.
        pushWalletPurchase(router, SelectWalletFragment.create(quoteId, false), target, "SelectWalletTag", singleTop, addTransaction)
    }

    fun pushSpaceDetails(
        router: Router,
        quoteId: Long,
        target: Controller,
        singleTop: Boolean = false,
        addTransaction: Boolean = true
    ) {
        // Same route as pushParkingSpace but for FundWalletFragment under FundWalletTag, so the
        // two purchase screens are tracked apart.
        pushWalletPurchase(router, FundWalletFragment.create(quoteId, false), target, "FundWalletTag", singleTop, addTransaction)
    }

    /**
     * With singleTop, a purchase screen already on the back stack under the same tag is brought
     * back instead of a second one being pushed. Without addTransaction the new screen replaces
     * the top one, so Back skips it.
     */
    private fun pushWalletPurchase(
        router: Router,
        controller: Controller,
        target: Controller,
        tag: String,
        singleTop: Boolean,
        addTransaction: Boolean
    ) {
        // Example: stack [A, SelectWalletTag, B] with singleTop pops B and leaves the existing
        // screen on top; the controller the caller built is never shown and this target is not
        // set, so the existing screen keeps its earlier target.
        if (singleTop && router.getControllerWithTag(tag) != null) {
            router.popToTag(tag)
            return
        }
        controller.targetController = target
        // The tag goes on every transaction this method pushes or swaps in, which is what lets a
        // later singleTop call find it.
        val transaction = horizontalTransaction(controller).tag(tag)
        if (addTransaction) {
            router.pushController(transaction)
        } else {
            // replaceTopController removes the current top controller, so the stack size stays the
            // same.
            router.replaceTopController(transaction)
        }
    }

    companion object

}
