/*
 * Shows a dialog that states the wallet reload fee before a payment goes ahead. Whether the
 * session is being extended or created decides the logged event names and the positive button
 * label; a session extension logs "extend_session_wallet_reload_alert" and labels the button with
 * R.string.extend. Confirm logs its event, runs the caller's callback and then dismisses. Cancel
 * only logs and dismisses.
 */
package app.checkout

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.payment.confirm.ConfirmPaymentController
import park.princeton.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal fun showWalletReloadDialog(
    controller: ConfirmPaymentController,
    reloadFee: String,
    confirm: () -> Unit
) {
    // Nothing is shown when the controller has no activity.
    controller.activity?.let { activity ->
        val builder = MaterialAlertDialogBuilder(activity)
        val inflater: LayoutInflater = activity.layoutInflater
        val walletReloadInfo =
            inflater.inflate(R.layout.view_wallet_reload_alert, controller.view as ViewGroup, false)

        val extendAlertEvent = "extend_session_wallet_reload_alert"
        val createAlertEvent = "create_session_wallet_reload_alert"
        val extendConfirmEvent = "extend_session_wallet_reload_confirm"
        val createConfirmEvent = "create_session_wallet_reload_confirm"
        val extendCancelEvent = "extend_session_wallet_reload_cancel"
        val createCancelEvent = "create_session_wallet_reload_cancel"

        controller.analytics.logEvent(
            if (controller.extendingSession) extendAlertEvent else createAlertEvent
        )

        val reloadMessage = walletReloadInfo.findViewById<TextView>(R.id.walletReloadMessage)
        // Events are chosen when the dialog is built, not when a button is pressed
        val confirmEvent = if (controller.extendingSession) extendConfirmEvent else createConfirmEvent
        val cancelEvent = if (controller.extendingSession) extendCancelEvent else createCancelEvent
        // The label and the message are null when the controller has no resources.
        val buttonText = if (controller.extendingSession)
            controller.resources?.getString(R.string.extend)
        else
            controller.resources?.getString(R.string.confirm_payment)

        reloadMessage.text =
            controller.resources?.getString(R.string.wallet_reload_message, reloadFee)
        builder.setPositiveButton(buttonText) { dialog, _ ->
            controller.analytics.logEvent(confirmEvent)
            // The callback runs before dismiss, so the dialog is still open while it executes.
            confirm()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            controller.analytics.logEvent(cancelEvent)
            dialog.dismiss()
        }
        builder.setView(walletReloadInfo).create()
            .show()
    }
}
