/*
 * Extension functions on ConfirmPaymentController that carry checkout from payment submission to a
 * paid session and the exit route. startPaymentFlow extends a session and hands results to
 * sessionResultObserver. observeSessionConfirmation starts a session and, on success, plays
 * card-network branding before onSessionPaid records the purchase. Recognised client errors show
 * specific messages, quote expiry opens a dialog that pops the controller, and other 4xx errors
 * defer to observePaymentResult, which judges the outcome from the active sessions. finishCheckout
 * chooses where to go from bundle flags.
 */
package app.checkout

import analytics.logInitialPurchase
import analytics.logResourceError
import app.payment.confirm.ConfirmPaymentController
import app.payment.confirm.ConfirmPaymentController.PaymentError
import app.session.ui.showVisaBranding
import androidx.appcompat.app.AppCompatActivity
import com.sylatix.sonic.widget.SonicView
import com.visa.SensoryBrandingView
import io.parking.core.data.Status
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.session.Session
import park.princeton.R
import payment.PaymentMethod
import payment.PaymentMethod.PaymentType
import sonic.SonicEnvironment
import sonic.TrackSoundType
import io.parking.core.logging.Logger2
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import sonic.listener.CompletionListener
import sonic.listener.PrepareListener
import notification.NotificationConfig
import android.content.Context
import android.view.View

fun ConfirmPaymentController.startPaymentFlow(
  sessionId: Long,
  quote: Quote,
  selectedPaymentType: PaymentType?,
  validationCode: String?,
  view: View
) {
  // Only the first payment option is read; with no options the whole flow does nothing.
  val paymentOption = quote.paymentOptions?.firstOrNull()
  
  paymentOption?.run {
    var paymentType = selectedPaymentType
    // A missing type is an error only when money is owed; with a total of 0 and no type, execution
    // continues.
    if (paymentType == null && total > 0) {
      showNotifications(
        NotificationConfig.error(resources?.getString(R.string.error_payment_type_required) ?: "")
      )
      return
    }
    // Zero-total validations go through the card flow
    if (total <= 0 && paymentMethods.contains("validation")) {
      paymentType = PaymentType.CARD
    }
    
    paymentType?.let {
      viewModel
        .extendSession(sessionId, it, validationCode)
        .observe(this@startPaymentFlow, sessionResultObserver)
    }
  }
}

/**
 * The request is chosen in priority order: a payment method first, then the view model's
 * validation code, then a plain session start, and one observer is attached to whichever result
 * comes back.
 */
fun ConfirmPaymentController.observeSessionConfirmation(paymentType: PaymentMethod?) {
  (paymentType
    ?.let { viewModel.startSessionWithPayment(it) }
    ?: viewModel.validationCode
      ?.let { viewModel.startSessionWithValidation(it) }
    ?: viewModel.startSession()
  ).observe(this) { resource ->
    when (resource?.status) {
      Status.SUCCESS -> {
        resource.data?.let { session ->
          if (session.card?.type.equals("mastercard")) {
            // The equals check is case-sensitive and a null card type compares false, so only
            // exactly "mastercard" takes this branch.
            view?.findViewById<SensoryBrandingView>(R.id.sensoryBranding)?.visibility = View.GONE
            view?.findViewById<SonicView>(R.id.masterSensoryBranding)?.visibility = View.VISIBLE
            // Play the Mastercard sonic branding before completing the session
            paymentCache.playTrack(
              TrackSoundType.SOUND_AND_ANIMATION,
              "checkout",
              SonicEnvironment.PRODUCTION,
              sonicMerchant,
              context = activity as Context,
              listener = object : PrepareListener {
                // onSessionPaid runs only after the track is prepared and its animation completes,
                // so session completion waits on the sonic branding.
                override fun onPrepared(i: Int) {
                  paymentCache.animate(
                    view?.findViewById<SonicView>(R.id.masterSensoryBranding),
                    object : CompletionListener {
                      override fun onComplete(i: Int) {
                        this@observeSessionConfirmation.onSessionPaid(session)
                      }
                    })
                }
              }
            )
          } else {
            // Every other card type, including a missing card, uses the Visa branding view; if
            // that view is absent, onSessionPaid is never reached.
            view?.findViewById<SonicView>(R.id.masterSensoryBranding)?.visibility = View.GONE
            view?.findViewById<SensoryBrandingView>(R.id.sensoryBranding)
              ?.let { it.showVisaBranding(activity, session.card) { onSessionPaid(session) } }
          }
        }
      }
      
      Status.ERROR -> {
        Logger2.error("Create session confirm pay error: ${resource.message}")
        analytics.logResourceError("create_session_confirm_pay_error", resource)
        // Only codes 400..499 get message-specific handling, matched by equality against each
        // PaymentError errorType; a null code or any other code shows the generic error.
        when (resource.error?.code) {
          in 400..499 -> {
            // An unmatched 4xx message shows no error here and instead falls through to
            // observePaymentResult.
            when (resource.message) {
              PaymentError.AUTO_RECHARGE.errorType -> showError(PaymentError.AUTO_RECHARGE.errorString)
              PaymentError.CARD_DECLINED.errorType -> showError(PaymentError.CARD_DECLINED.errorString)
              PaymentError.DUPLICATE_TRANSACTION.errorType -> showError(PaymentError.DUPLICATE_TRANSACTION.errorString)
              PaymentError.INVALID_CARD_ADDRESS.errorType -> showError(PaymentError.INVALID_CARD_ADDRESS.errorString)
              PaymentError.INVALID_EXPIRATION_DATE.errorType -> showError(PaymentError.INVALID_EXPIRATION_DATE.errorString)
              PaymentError.INVALID_CARD_NUMBER.errorType -> showError(PaymentError.INVALID_CARD_NUMBER.errorString)
              PaymentError.INVALID_CARD_TYPE.errorType -> showError(PaymentError.INVALID_CARD_TYPE.errorString)
              PaymentError.REPARK_LOCKOUT.errorType -> showError(PaymentError.REPARK_LOCKOUT.errorString)
              PaymentError.QUOTE_EXPIRED.errorType -> showQuoteExpiredDialog()
              else -> observePaymentResult()
            }
          }
          else -> showGenericError()
        }
      }
      
      else -> {}
    }
  }
}

fun ConfirmPaymentController.observePaymentResult() {
  // The LiveData is held in a local so the observer can detach itself once a final outcome
  // arrives.
  val paymentError = viewModel.getActiveSessions()
  paymentError.observe(this) { resource ->
    when (resource.status) {
      Status.SUCCESS -> {
        // Success without data counts as a failed payment, but the observer stays attached on this
        // branch, so later emissions are still handled.
        if (resource.data == null) {
          showError(PaymentError.PAYMENT_FAILED.errorString)
          return@observe
        } else {
          // Repeats onSessionPaid's steps except the wallet-only session id update.
          resource.data?.let { session ->
            analytics.logInitialPurchase(session)
            viewModel.setLastUsedCard(session.card?.id)

            paymentSharedViewModel.clearSelection()
            viewModel.notifySessionCreated(session.id)
            paymentError.removeObservers(this)
          }
        }
      }
      Status.ERROR -> {
        showError(PaymentError.PAYMENT_FAILED.errorString)
        paymentError.removeObservers(this)
      }
      else -> {}
    }
  }
}

fun ConfirmPaymentController.showConfirmDialog(
  title: String,
  message: String,
  action: () -> Unit
) {
  // Requires the activity to be an AppCompatActivity; the action runs only when the positive
  // button is pressed.
  AlertDialogBuilder(activity as AppCompatActivity).apply {
    setTitle(title)
    setMessage(message)
    setPositiveButton(R.string.ok) { _, _ -> action() }
    create().show()
  }
}

internal fun ConfirmPaymentController.showQuoteExpiredDialog() {
  val title = resources?.getString(R.string.quote_expired)
  val message = resources?.getString(R.string.error_payment_quote_expired)
  // If resources are unavailable and either string is null, no dialog is shown.
  if (title != null && message != null) {
    if (args.getBoolean("BUNDLE_IS_QUICK_PARK")) {
      showConfirmDialog(title, message) { popCurrentController() }
    } else {
      // Outside quick park, shared confirm state is reset and refilled with the current quote
      // before popping.
      showConfirmDialog(title, message) {
        confirmPaymentSharedViewModel.reset()
        confirmPaymentSharedViewModel.quote = viewModel.quote.value
        popCurrentController()
      }
    }
  }
}

fun ConfirmPaymentController.finishCheckout() {
  when {
    // Quick park is checked before active sessions, so if both flags are set the quick-park route
    // wins.
    args.getBoolean("BUNDLE_FROM_QUICK_PARK") -> {
      viewModel
        .quote
        .value
        ?.let {
          mainNavigationEventHandler.pushZoneSearch(
            router,
            lotId = args.getLong("BUNDLE_ZONE_ID"),
            lotNumber = it.vehicleId?.toInt()?.toLong(),
            reservationMode = false
          )
        }
      // The controller is popped even when there is no quote and so no zone search was pushed.
      popCurrentController()
    }

    args.getBoolean("BUNDLE_FROM_ACTIVE_SESSIONS") -> activity?.finish()

    else -> popCurrentController()
  }

}

fun ConfirmPaymentController.onSessionPaid(session: Session) {
  analytics.logInitialPurchase(session)
  viewModel.setLastUsedCard(session.card?.id)
  paymentSharedViewModel.clearSelection()
  // Only wallet-only quotes pass the new session id into the shared view model.
  viewModel.quote.value?.takeIf { it.isWalletOnly }?.let {
    confirmPaymentSharedViewModel.updateSessionId(session.id)
  }
  // Session creation is announced last, after the card, selection and shared state are updated.
  viewModel.notifySessionCreated(session.id)
}
