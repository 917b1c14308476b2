/*
 * Helpers for the create-session screen of a ParkingScreen. startParkingSession pushes payment
 * confirmation into a child router built on demand, then moves the view model past the zone step.
 * setUpResetDialogs and setUpZoneNumber add tap handlers to the zone, space and plate views. The
 * current Step and operator login decide which handlers are added, and each change goes through a
 * confirm dialog that then calls a view model trigger. updateContinueButton writes the formatted
 * fee onto the park button.
 */
package sessionui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import app.controllers.BottomSheetController
import app.dialog.formatRoundedCurrency
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.CreateSessionViewModel.Step
import app.parking.viewmodel.ParkingScreen
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.LoadingButton
import park.princeton.R
import login.LoginScene
import androidx.transition.Scene
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.widget.RelativeLayout

internal fun startParkingSession(
    screen: ParkingScreen,
    state: CreateSessionViewModel.ViewState,
    card: Card? = null
) {
    // The quote must already be set; a null quote throws here.
    val quote = state.quote!!

    // The child router is made once on confirmationContainer and reused on later calls.
    if (screen.childRouter == null) {
        screen.childRouter = screen.getChildRouter(screen.binding.confirmationContainer)
    }
    screen.routerNavigator.pushPaymentConfirmation(
        screen.childRouter!!,
        quoteId = quote.id,
        spaceOrLpn = state.selectedSpace?.number ?: state.selectedVehicle?.licensePlateNumber
        ?: "",
        zoneId = state.selectedZone?.id ?: 0,
        zoneName = state.selectedZone?.name ?: "",
        zoneNumber = state.selectedZone?.number ?: "",
        addedCardId = card?.id,
        isSmsZoneNumberEnabled = state.appSettings?.showMultipleWalletOffers ?: true,
        locationType = screen.viewModel.getScreenName(screen.activity as Context) ?: "",
        isCommercialZoneSelected = state.selectedZone?.settings?.isCommercial ?: false,
        isWallet = state.quote.isWalletOnly
    )

    // The view model moves to the next step only after confirmation has been pushed.
    screen.viewModel.triggerZoneNext()
}

internal fun setUpResetDialogs(screen: ParkingScreen, scene: Scene) {
    // Return early when a vehicle was preloaded
    if (screen.args.getLong("BUNDLE_PRELOAD_VEHICLE_ID") > 0)
        return

    if (!screen.viewModel.hasOperatorLogin())
        scene.sceneRoot.findViewById<TextView>(R.id.zoneText)?.setOnClickListener {
            showResetDialog(
                screen,
                R.string.update_zone_number
            ) {
                screen.analytics.logEvent("create_session_change_zone")
                // The zone passed in from find parking is dropped before the retry, so that arg no
                // longer supplies the zone.
                screen.args.remove("BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING")
                screen.viewModel.triggerRetry()
            }
        }

    // The view state must have a value; a null value throws.
    val currentScreen = screen.viewModel.viewStateLiveData.value!!.screen
    // Space editing is skipped while spaces are being fetched, entered or checked.
    if ((currentScreen != Step.FETCH_SPACES) && (currentScreen != Step.ENTER_SPACE) && (currentScreen != Step.CHECK_SPACE_AVAILABILITY))
        scene.sceneRoot.findViewById<TextView>(R.id.spaceTextView)?.setOnClickListener {
            showResetDialog(screen, R.string.update_space_number) {
                screen.analytics.logEvent("create_session_change_space")
                screen.viewModel.triggerDismissError()
            }
        }

    // Plate editing is skipped while vehicles are being fetched or entered.
    if ((currentScreen != Step.FETCH_VEHICLES) && (currentScreen != Step.ENTER_VEHICLE))
        scene.sceneRoot.findViewById<TextView>(R.id.plateText)?.setOnClickListener {
            showResetDialog(
                screen,
                R.string.update_vehicle
            ) {
                screen.analytics.logEvent("create_session_change_vehicle")
                screen.viewModel.triggerShowHome()
            }
        }
}


internal fun setUpZoneNumber(screen: ParkingScreen, selectedZone: Zone, scene: Scene) {
    // New params replace the zone text's old ones, centring it and placing it below the zone
    // title.
    val params: RelativeLayout.LayoutParams =
        RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    params.addRule(RelativeLayout.CENTER_IN_PARENT)
    params.addRule(RelativeLayout.BELOW, R.id.zoneTitleTextView)
    scene.sceneRoot.findViewById<TextView>(R.id.zoneText)?.layoutParams = params

    // Operator-login sessions get no zone info button.
    if (!screen.viewModel.hasOperatorLogin()) {
        scene.sceneRoot.findViewById<ImageView>(R.id.infoButton)?.apply {
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(screen.navigationTint)
            )
            visibility = View.VISIBLE
            setOnClickListener {
                showZoneInfo(screen, selectedZone)
            }
        }
    }
}

internal fun showZoneInfo(screen: ParkingScreen, zone: Zone?) {
    // A null zone logs nothing and opens no sheet.
    if (zone != null) {
        screen.analytics.logEvent(
            "create_session_zone_info",
            bundleOf("zone_number" to zone.number)
        )
        BottomSheetController.create(
            screen.router,
            LoginScene.create(
                zone.id,
                screen.viewModel.getScreenName(screen.activity as Context)
            )
        )
    }
}

private fun showResetDialog(
    screen: ParkingScreen,
    @StringRes titleRes: Int,
    confirm: () -> Unit
) {
    val builder = MaterialAlertDialogBuilder(screen.activity as AppCompatActivity)
    builder.setTitle(titleRes)
    builder.setMessage(R.string.update_session_value)
    builder.setPositiveButton(R.string.confirm) { _, _ -> confirm() }
    // Cancel only closes the dialog; the confirm action runs only on the positive button.
    builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
    builder.create().show()
}


internal fun updateContinueButton(screen: ParkingScreen, fee: Float, scene: Scene?) {
    // The rate must be set in the view state; its currency formats the fee.
    val rate = screen.viewModel.viewStateLiveData.value?.rate!!
    val text = screen.resources?.let {
        it.getString(
            R.string.button_text_continue_fee,
            formatRoundedCurrency(fee, rate.currency, screen.activity as Context)
        )
    }

    // With no scene or no park button, nothing is updated.
    scene?.sceneRoot?.findViewById<LoadingButton>(R.id.parkButton)?.apply {
        buttonText = text
        buttonColor = screen.navigationTint
    }
}
