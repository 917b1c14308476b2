/*
 * Shows two material alert dialogs from inflated layouts: a disclaimer that runs a callback once
 * the user continues, and a prompt that either opens the system location settings or just closes.
 */
package app.dialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import park.princeton.R

fun showDisclaimerDialog(context: Context, accepted: Boolean?, callback: () -> Unit) {
    // Only an explicit false skips the dialog and runs the callback at once; null and true both
    // show the disclaimer.
    if (accepted == false) {
        callback()
        return
    }
    val inflater = LayoutInflater.from(context)
    val alertBuilder = AlertDialogBuilder(context)
    val alertView: View? = inflater.inflate(R.layout.view_disclaimer_dialog, null)

    val alertDialog = alertBuilder.setView(alertView).create().apply {
        show()
    }

    // The callback runs only through the continue button, after dismissal. Dismissing the dialog
    // any other way does not call it.
    alertView?.findViewById<Button>(R.id.continueButton)?.apply {
        setOnClickListener { onContinueClick(alertDialog, callback, it) }
    }
}

private fun onContinueClick(alertDialog: AlertDialog, callback: () -> Unit, view: View) {
    alertDialog.dismiss()
    callback()
}

fun showLocationDialog(context: Context) {
    val inflater = LayoutInflater.from(context)
    val alertBuilder = AlertDialogBuilder(context)
    val alertView: View = inflater.inflate(R.layout.view_enable_location, null)

    val alertDialog = alertBuilder.setView(alertView).create().apply {
        show()
    }

    alertView.findViewById<Button?>(R.id.buttonConfirm)?.apply {
        setOnClickListener { onConfirmLocationClick(context, alertDialog, it) }
    }
    alertView.findViewById<Button?>(R.id.buttonCancel)?.apply {
        setOnClickListener { onCancelLocationClick(alertDialog, it) }
    }
}

private fun onConfirmLocationClick(
    context: Context,
    alertDialog: AlertDialog,
    view: View
) {
    // Launches the settings screen from the given context before closing the dialog.
    context.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    alertDialog.dismiss()
}

private fun onCancelLocationClick(alertDialog: AlertDialog, view: View) {
    alertDialog.dismiss()
}
