/*
 * Runs the dialog where a user enters a session validation code before paying.
 * showValidationDialog shows the dialog, and bindValidationViews tints it and passes its views to
 * setUpDialogListeners. That function wires typing, clear, cancel and confirm; a confirm tap with
 * an alphanumeric code calls observeValidationCode, which drives the dialog from the status of the
 * request. The flag controller.smsEnabled links cancel and the request: LOADING sets it to false,
 * cancel sets it to true, and SUCCESS acts only while it is false.
 */
package app.checkout

import android.app.Activity
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.databinding.ValidationCodeEntryBinding
import app.dialog.isAlphanumeric
import app.payment.confirm.ConfirmPaymentController
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import com.google.android.material.textfield.TextInputLayout
import io.parking.core.data.Status
import notification.NotificationConfig
import notification.NotificationQueue
import park.princeton.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Each confirm tap sends a new addValidationCode request and observes its result with the
 * controller as lifecycle owner. The status then moves the dialog between busy, error and
 * dismissed.
 */
internal fun observeValidationCode(
    controller: ConfirmPaymentController,
    code: String,
    alertDialog: AlertDialog,
    activity: Activity,
    textEntry: TextInputLayout,
    confirm: Button,
    progressIndicator: ProgressBar
) =
    controller.viewModel.addValidationCode(code).observe(controller, { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // A SUCCESS that arrives after cancel set smsEnabled back to true is ignored,
                    // so a dismissed dialog never stores a quote. A result without an id also
                    // changes nothing.
                    if (!controller.smsEnabled)
                        resource.data?.id?.let {
                            controller.viewModel.setQuoteId(it)
                            controller.viewModel.validationCode = code
                            alertDialog.dismiss()
                            NotificationQueue(activity)
                                .enqueue(
                                    NotificationConfig.Presets.info(
                                        activity.resources.getString(R.string.code_is_valid, code)
                                    )
                                )
                                .resume()
                        }
                }
                // Hides the progress bar and shows confirm again so the user can retry, and marks
                // the input with the invalid-code error.
                Status.ERROR -> {
                    progressIndicator.visibility = View.INVISIBLE
                    confirm.visibility = View.VISIBLE
                    textEntry.error =
                        activity.resources.getString(R.string.error_invalid_validation_code)
                }
                // While the request runs, a tap outside cannot dismiss the dialog and confirm is
                // swapped for the spinner. Clearing smsEnabled here lets the later SUCCESS branch
                // run.
                Status.LOADING -> {
                    alertDialog.setCanceledOnTouchOutside(false)
                    progressIndicator.visibility = View.VISIBLE
                    confirm.visibility = View.INVISIBLE
                    controller.smsEnabled = false
                }
            }
        }
    )

internal fun showValidationDialog(controller: ConfirmPaymentController) {
    // Does nothing when the controller has no activity.
    controller.activity?.let { activity ->
        val alertBuilder = MaterialAlertDialogBuilder(activity)
        val alertView =
            ValidationCodeEntryBinding.inflate(activity.layoutInflater)
        val alertDialog = alertBuilder
            .setView(alertView.root)
            .create()
        alertDialog.show()
        controller.analytics.logEvent("create_session_validation")
        bindValidationViews(controller, alertView, alertDialog, activity)
    }
}

internal fun bindValidationViews(
    controller: ConfirmPaymentController,
    alertView: ValidationCodeEntryBinding,
    alertDialog: AlertDialog,
    activity: Activity
) {
    ImageViewCompat.setImageTintList(
        alertView.titleImage,
        ColorStateList.valueOf(controller.navigationTint)
    )
    alertView.buttonCancel.setTextColor(controller.navigationTint)
    alertView.buttonConfirm.setTextColor(controller.navigationTint)

    // Bundle.getBoolean returns false for a missing key, so only an explicit commercial flag
    // switches the underline and title to black.
    if (controller.args.getBoolean("isCommercialZoneSelected")) {
        alertView.underline.setBackgroundColor(ContextCompat.getColor(activity, R.color.black))
        alertView.validationCodeTitle.setTextColor(ContextCompat.getColor(activity, R.color.black))
    }

    setUpDialogListeners(
        controller,
        alertView.validationCodeEditText,
        alertView.validationTextInputLayout,
        alertView.clearButton,
        alertView.buttonConfirm,
        activity,
        alertDialog,
        alertView.buttonCancel,
        alertView.progressBar
    )
}

internal fun setUpDialogListeners(
    controller: ConfirmPaymentController,
    textEntry: EditText,
    textLayout: TextInputLayout,
    clearTextButton: ImageView,
    confirm: Button,
    activity: Activity,
    alert: AlertDialog,
    cancel: Button,
    progressIndicator: ProgressBar
) {
    textEntry.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Do nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // before == 0 means characters were only inserted. Typing one character (before=0,
            // count=1) resets the error, while a backspace (before=1, count=0) keeps it.
            if (before == 0)
                textLayout.error = ""
        }
    })

    clearTextButton.setOnClickListener {
        // Clearing replaces existing text, so before is non-zero and the watcher would not reset
        // the error; it is reset here directly.
        textEntry.text.clear()
        textLayout.error = ""
    }

    cancel.setOnClickListener {
        // Setting the flag makes a request still in flight leave the quote unchanged when it
        // succeeds.
        controller.smsEnabled = true
        alert.dismiss()
        NotificationQueue(activity)
            .enqueue(
                NotificationConfig.Presets.info(
                    activity.resources.getString(R.string.no_code_validated)
                )
            )
            .resume()
    }
    controller.disposables.addOptional(confirm.clicks().subscribe {
        // Outside-touch dismissal is allowed again on every tap. The LOADING branch turns it off
        // once a request starts.
        alert.setCanceledOnTouchOutside(true)

        val code = textEntry.text.toString()
        // Codes that fail isAlphanumeric never reach addValidationCode; the error is shown
        // locally.
        if (isAlphanumeric(code)) {
            observeValidationCode(
                controller,
                code,
                alert,
                activity,
                textLayout,
                confirm,
                progressIndicator
            )
        } else {
            showValidationError(
                controller,
                textLayout,
                activity.resources.getString(R.string.error_invalid_validation_code)
            )
            // Restores the buttons in case an earlier LOADING left the spinner visible.
            progressIndicator.visibility = View.INVISIBLE
            confirm.visibility = View.VISIBLE
        }
    })
}

internal fun showValidationError(
    controller: ConfirmPaymentController,
    textLayout: TextInputLayout,
    message: String
) {
    if (controller.args.getBoolean("isCommercialZoneSelected")) {
        // The commercial error style is set before the message so the error is first drawn in that
        // style.
        textLayout.setErrorTextAppearance(R.style.TextStyleSmall_TextInputCommercialError)
    }
    textLayout.error = message
}
