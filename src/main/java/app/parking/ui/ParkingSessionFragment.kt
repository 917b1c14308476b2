package app.parking.ui

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.binding.ClockUtils
import app.databinding.EmailEntryBinding2
import app.databinding.ParkingDetailsBinding
import app.databinding.TimerBinding
import app.databinding.ValidationCodeEntryBinding
import app.session.ui.isNotEnded
import app.session.ui.timeLeft
import com.google.android.material.textfield.TextInputLayout
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.logging.Logger2 as Logger
import notification.NotificationConfig
import park.princeton.R

/**
 * Class to update end time text fields of timer
 */
internal class EndTimeUpdater(
        private val session: Session,
        private val fragment: ParkingSessionFragment,
        private val timerBinding: TimerBinding,
        private val context: Context
): (Long) -> Unit {
    /**
     * Being a (Long) -> Unit lets this object be passed straight to a tick subscription.
     */
    override operator fun invoke(p1: Long) {
        updateEndTime(p1)
    }

    /**
     * Updates the end time text fields of timer.
     * If the parking is finished and end time subscription is available, it will be disposed.
     */
    fun updateEndTime(tick: Long) {
        // Once the session has ended, the subscription is disposed and reset. The end time text
        // below is still written one last time on this tick.
        if (session.isNotEnded.not()) {
            fragment.endTimeSubscription?.dispose()
            fragment.resetEndTimeSubscription()
        }

        // The tick value is ignored; the remaining time is computed from the current clock
        timerBinding.endTime.text = ClockUtils.now().timeLeft(context, session.endTime)
    }
}

/**
 * Being a (View) -> ParkingDetailsBinding lets this object be handed over as a plain binding
 * factory.
 */
internal object ViewHistoryDetailBinder: (View) -> ParkingDetailsBinding {
    override fun invoke(view: View): ParkingDetailsBinding {
        return ParkingDetailsBinding.bind(view)
    }
}

/**
 * {@link Observer} that inspects {@link SessionViewModel.ViewState#addValidationRequest} on changes
 * and either dismisses the dialog or shows an error message.
 */
class ValidationCodeObserver(
        private val fragment: ParkingSessionFragment,
        private val activity: Activity,
        private val validationCode: String,
        private val dialog: AlertDialog,
        private val alertView: ValidationCodeEntryBinding
): Observer<SessionViewModel.ViewState> {
    override fun onChanged(viewState: SessionViewModel.ViewState?) {
        // contentIfNotHandled makes each request result act only once, so a re-emitted view state
        // cannot show the notification or dismiss the dialog again.
        viewState
                ?.addValidationRequest
                ?.contentIfNotHandled
                ?.let { resource ->
                    when (resource.status) {
                        // LOADING keeps the observer attached so that the later SUCCESS or ERROR
                        // for the same request still arrives.
                        Status.LOADING -> {
                            alertView.progressBar.visibility = View.VISIBLE
                            alertView.buttonConfirm.visibility = View.GONE
                        }
                        Status.SUCCESS -> {
                            // If resources are unavailable, the notification falls back to an
                            // empty message instead of skipping it.
                            val config = NotificationConfig.showSuccess(activity
                                    .resources?.getString(R.string.code_is_valid, validationCode)
                                    ?: "")
                            fragment.showNotifications(config)
                            dialog.dismiss()
                            // The observer is detached after a final status, so an instance serves
                            // a single validation request.
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                        Status.ERROR -> {
                            alertView.progressBar.visibility = View.GONE
                            alertView.buttonConfirm.visibility = View.VISIBLE
                            alertView.validationTextInputLayout.error = fragment.getStringOrEmpty(R.string.error_invalid_validation_code)
                            // With no message, only the inline field error is shown.
                            resource.message?.let(fragment::showErrorMessage)
                            // After an error the observer is detached, so each retry has to
                            // register a new observer.
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                    }
                }
    }
}

/**
 * Errors are only logged at debug level, so the failing stream's error goes no further.
 */
internal object ErrorLogger: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Logger.d(p1)
    }
}

/**
 * Text watcher that clears the error message in the associated views when the user types something
 */
class ValidationCodeErrorClearWatcher(private val alertView: ValidationCodeEntryBinding): TextWatcher {
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The error is cleared only when the edit removed no characters (before == 0), such as
        // typing or pasting into a selection-free spot. Deleting text or replacing a selection
        // leaves the error shown.
        if (before == 0) alertView.validationTextInputLayout.error = ""
    }

    override fun afterTextChanged(editable: Editable?) { /* Do nothing */ }
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Do nothing */ }
}

/**
 * {@link Observer} that inspects {@link SessionViewModel.ViewState#updateEmailRequest} on changes and dismisses the
 * dialog, or shows an error message if necessary.
 */
class EmailUpdateObserver(
        private val fragment: ParkingSessionFragment,
        private val dialog: AlertDialog,
        private val layout: TextInputLayout,
        private val alertView: EmailEntryBinding2
): Observer<SessionViewModel.ViewState> {
    override fun onChanged(viewState: SessionViewModel.ViewState?) {
        viewState
                ?.updateEmailRequest
                ?.contentIfNotHandled
                ?.let { resource ->
                    when (resource.status) {
                        Status.LOADING -> {
                            alertView.progressBar.visibility = View.VISIBLE
                            alertView.buttonConfirm.visibility = View.GONE
                        }
                        Status.SUCCESS -> {
                            // Without resources the success notification is skipped, but the
                            // dialog is still dismissed and the observer detached.
                            fragment.resources?.let {
                                fragment.showNotifications(
                                        NotificationConfig.showSuccess(it.getString(R.string.email_updated)))
                            }
                            dialog.dismiss()
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                        Status.ERROR -> {
                            resource.error?.code?.let {
                                // A 4xx code is treated as a problem with the entered email and is
                                // shown inline. Any other code, or a missing code, shows the
                                // generic server error.
                                if (it in 400..499) {
                                    layout.error = fragment.getStringOrEmpty(R.string.error_email_saving_failed)
                                } else fragment.showServerError()
                            } ?: fragment.showServerError()
                            // The spinner is hidden and the confirm button restored so the user
                            // can try again.
                            alertView.progressBar.visibility = View.GONE
                            alertView.buttonConfirm.visibility = View.VISIBLE
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                    }
                }
    }
}

/**
 * Text watcher that clears the error message in the associated views when the user types something
 */
class EmailErrorClearWatcher(private val layout: TextInputLayout): TextWatcher {
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The error is cleared only when the edit removed no characters (before == 0). Deletions
        // and replacements keep the current error.
        if (before == 0) layout.error = ""
    }

    override fun afterTextChanged(editable: Editable?) { /* Do nothing */ }
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Do nothing */ }
}
