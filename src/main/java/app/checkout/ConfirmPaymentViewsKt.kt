/*
 * Fills the time, add-wallet and convenience-fee sections of the confirm-payment screen from the
 * quote and the controller's args. bindTimeView writes zone, space and time data into the
 * TimeView. For a wallet-only quote it arranges a single delayed scroll check after the first
 * layout, through ScrollTimerTask and ScrollRunnable; for any other quote it turns off toggling.
 * setupNewWalletButton shows the add-wallet entry only when the quote accepts "offer", and a click
 * sends the user to the top-up screen for the current quote id.
 */
package app.checkout

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.dialog.makeBoldText
import app.payment.confirm.ConfirmPaymentController
import com.google.android.material.card.MaterialCardView
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.time.TimeView
import java.util.Timer
import park.princeton.R

fun ConfirmPaymentController.scrollToTimeViewOnLayout(timeView: TimeView, nestedScrollView: NestedScrollView){
  // The allViewsAreInitialized flag, set inside the callback, keeps the listener from being
  // registered again for the same TimeView.
  if (!timeView.allViewsAreInitialized) {
    nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener (object: ViewTreeObserver.OnGlobalLayoutListener{
      override fun onGlobalLayout() {
        // Checks the scroll state once, half a second after the first layout pass
        Timer().schedule(ScrollTimerTask(this@scrollToTimeViewOnLayout, nestedScrollView, timeView), 500L)

        // Removing the listener stops later layout passes from scheduling more tasks.
        nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        timeView.allViewsAreInitialized = true
      }
    })
  }

}

fun ConfirmPaymentController.setupNewWalletButton(quote: Quote, view: View) {
  // Comparing with != true treats a null accepted list as not accepting offers.
  if (quote.getAcceptedPaymentMethods()?.contains("offer") != true) {
    view.findViewById<View>(R.id.newWallet).visibility = View.GONE
  } else {
    view.findViewById<View>(R.id.newWallet).visibility = View.VISIBLE
    view.findViewById<ConstraintLayout>(R.id.newWallet).setOnClickListener { launchAddWallet(it) }
  }
}

private fun ConfirmPaymentController.launchAddWallet(view: View) {
  // Nothing happens when there is no current quote id; the clicked view is not used.
  viewModel.currentQuoteId?.let { quoteId ->
    mainNavigationEventHandler.pushTopUpScreen(router, quoteId)
  }
}

fun ConfirmPaymentController.bindTimeView(quote: Quote, view: View) {
  val timeView = view.findViewById<TimeView>(R.id.timeView)
  timeView.lorvoTorEnabled = viewModel.appSettingsRepository.getSettings().featureFlags.lorvoTorEnabled

  // Region and zone identifiers
  timeView.zoneNameLabel =
      timeView.resources.getString(R.string.zone_label, args.getString("BUNDLE_LOCATION_TYPE"), timeView.resources.getString(R.string.name))
  // A missing zone name, zone number or space argument throws IllegalArgumentException, which
  // leaves the fields after it unset.
  timeView.zoneName = args.getString("BUNDLE_ZONE_NAME")
      ?: throw IllegalArgumentException("Zone name should not be null")
  timeView.zoneNumberLabel =
      timeView.resources.getString(R.string.zone_label, args.getString("BUNDLE_LOCATION_TYPE"), timeView.resources.getString(R.string.number))
  timeView.zoneNumber = args.getString("BUNDLE_ZONE_NUMBER")
      ?: throw IllegalArgumentException("Zone number should not be null")

  // Space/LPN
  timeView.spaceOrLPNlabel = if (quote.spaceId != null) {
    timeView.resources.getString(R.string.space)
  } else {
    timeView.resources.getString(R.string.vehicle)
  }
  timeView.spaceOrLPN = args.getString("BUNDLE_SPACE_OR_LPN")
      ?: throw IllegalArgumentException("Space or LPN should not be null")
  timeView.timezone = quote.timezone
  timeView.startTime = quote.startTime
  timeView.endTime = quote.endTime

  // This reads the view model's quote, not the quote parameter.
  if (viewModel.quote.value?.isWalletOnly == true) {
    scrollToTimeViewOnLayout(timeView , scrollView)

  } else {
    timeView.viewTimeBinding.toggleIcon.visibility = View.GONE
    timeView.canToggle = false
  }
}

fun ConfirmPaymentController.bindConvenienceFee(view: View) {
  val convenienceFeeCardView = view.findViewById<MaterialCardView>(R.id.convenienceFee).apply {
    // The card shows only when quoteFlag is true.
    visibility = when (quoteFlag) {
      true -> View.VISIBLE
      false -> View.GONE
    }
  }

  convenienceFeeCardView
      .findViewById<TextView>(R.id.label).apply {
        val title = view.resources.getString(R.string.note)
        val note = view.resources.getString(R.string.wallet_convenience_fee_note)
        text = makeBoldText(title, note)
      }
}
