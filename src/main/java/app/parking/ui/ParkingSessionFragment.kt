/*
 * Shows one parking session and the actions that can be taken on it, all driven by
 * SessionViewModel's view state. ParkingSessionFragment observes viewStateLiveData. On each
 * emission, render binds a changed session, starts a one-second countdown through EndTimeUpdater,
 * and rebuilds the carousel items from the session, the loaded user and the saved LorvoTor
 * entries. Carousel picks arrive through DetailPickerAdapter.updates and lead to navigation,
 * dialogs or view model requests. The e-mail and validation-code dialogs each attach a one-shot
 * observer, which removes itself once its request succeeds or fails. The small callable objects
 * and text watchers here are the listeners handed to RxJava and the dialogs.
 */
package app.parking.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.dialog.formatDateTime
import app.dialog.getCountryCode
import app.dialog.getLanguageCode
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.session.ui.bind
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.parking.core.data.Resource
import io.parking.core.data.session.SessionService
import io.parking.core.data.user.User
import io.parking.core.ui.activities.controller.ControllerActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.threeten.bp.ZoneId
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
     * Makes an instance usable directly as the onNext callback of Observable.subscribe, so each
     * emitted interval count arrives here as the tick.
     */
    override operator fun invoke(p1: Long) {
        updateEndTime(p1)
    }

    /**
     * Updates the end time text fields of timer.
     * If the parking is finished and end time subscription is available, it will be disposed.
     */
    fun updateEndTime(tick: Long) {
        // Once the session has ended, the fragment's countdown is disposed and its handle cleared,
        // so the interval stops; the end-time text below is still written this one last time.
        if (session.isNotEnded().not()) {
            fragment.endTimeSubscription?.dispose()
            fragment.resetEndTimeSubscription()
        }

        // The tick value is ignored; the remaining time is computed from the current clock
        timerBinding.endTime.text = ClockUtils.now().timeLeft(context, session.endTime)
    }
}

/**
 * Given to controllerViewBinding so the fragment's binding property wraps the view inflated from
 * view_history_detail.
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
    /**
     * contentIfNotHandled hands each request event out only once, so a later emission of the same
     * state (caused by another field changing) does not repeat these branches.
     */
    override fun onChanged(viewState: SessionViewModel.ViewState?) {
        viewState
                ?.addValidationRequest
                ?.contentIfNotHandled
                ?.let { resource ->
                    when (resource.status) {
                        // While the request runs, the confirm button is replaced by the progress
                        // bar so the same code is not submitted twice.
                        Status.LOADING -> {
                            alertView.progressBar.visibility = View.VISIBLE
                            alertView.buttonConfirm.visibility = View.GONE
                        }
                        Status.SUCCESS -> {
                            // The success text embeds the submitted code; if the activity has no
                            // resources the notification gets an empty message.
                            val config = NotificationConfig.success(activity
                                    .resources?.getString(R.string.code_is_valid, validationCode)
                                    ?: "")
                            fragment.showNotifications(config)
                            dialog.dismiss()
                            // The observer detaches itself after the outcome is handled, so it
                            // does not stay attached to the fragment's LiveData after this
                            // request.
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                        Status.ERROR -> {
                            alertView.progressBar.visibility = View.GONE
                            alertView.buttonConfirm.visibility = View.VISIBLE
                            // The field shows the local error text, and a notification with the
                            // server's message is added only when one was returned.
                            alertView.validationTextInputLayout.error = fragment.getStringOrEmpty(R.string.error_invalid_validation_code)
                            resource.message?.let(fragment::showErrorMessage)
                            // Removed on error as well; pressing confirm again registers a fresh
                            // ValidationCodeObserver in showValidationCodeDialog.
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                    }
                }
    }
}

/**
 * Shared onError callback for the fragment's Rx subscriptions, so a stream error is logged instead
 * of surfacing as an unhandled RxJava error.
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
        // before == 0 means no existing characters were replaced, so only plain insertions clear
        // the error; deleting text leaves it visible.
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
    /**
     * Follows the same one-shot pattern as ValidationCodeObserver, applied to the e-mail update
     * request.
     */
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
                            // dialog is still dismissed and the observer removed.
                            fragment.resources?.let {
                                fragment.showNotifications(
                                        NotificationConfig.success(it.getString(R.string.email_updated)))
                            }
                            dialog.dismiss()
                            fragment.viewModel.viewStateLiveData.removeObserver(this)
                        }
                        Status.ERROR -> {
                            resource.error?.code?.let {
                                // A 4xx code, e.g. 422, is treated as a problem with the entered
                                // address and shown on the field; other codes, e.g. 500, and
                                // errors with no code at all show the general server error.
                                if (it in 400..499) {
                                    layout.error = fragment.getStringOrEmpty(R.string.error_email_saving_failed)
                                } else fragment.showServerError()
                            } ?: fragment.showServerError()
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
        // As in ValidationCodeErrorClearWatcher, only insertions that replace nothing clear the
        // field error.
        if (before == 0) layout.error = ""
    }

    override fun afterTextChanged(editable: Editable?) { /* Do nothing */ }
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { /* Do nothing */ }
}

/**
 * The details of one parking session: what was paid, the time left, and what can be done with it
 * (add time, stop parking, e-mail a receipt, SMS alerts, add a validation code, save it as a quick
 * park or park there again once it has ended). Opened by RouterNavigator.pushTicketDetails from the
 * active sessions and by pushVehicleDetail from the history.
 */
class ParkingSessionFragment(args: Bundle?) : PaymentController(args) {

    /**
     * Passes null args to the primary constructor; newInstance is the path that fills the bundle
     * the sessionId and flag getters read.
     */
    constructor() : this(null)

    @Inject
    lateinit var viewModel: SessionViewModel

    @Inject
    lateinit var navigator: RouterNavigator

    override val screenName: String = "session_details"

    /** The once-a-second countdown of the session shown; EndTimeUpdater ends it with the session. */
    var endTimeSubscription: Disposable? = null
        /**
         * Assigned only inside this class; EndTimeUpdater can clear it only through
         * resetEndTimeSubscription.
         */
        private set

    private val binding: ParkingDetailsBinding by controllerViewBinding(ViewHistoryDetailBinder)

    /**
     * Backs the horizontal action carousel; its current items also carry each action's loading
     * flag, which pickerItems and setItemLoading read back.
     */
    private val pickerAdapter = DetailPickerAdapter()
    private var pickerSubscription: Disposable? = null
    /**
     * The session last bound; render compares each new one against it, so an equal session emitted
     * again does not rebind the header or restart the countdown.
     */
    private var shownSession: Session? = null
    private var user: User? = null
    /**
     * Id of the saved LorvoTor entry whose sessionId matches this session, or null; it decides
     * between the save and the remove item.
     */
    private var savedLorvoTorId: String? = null
    /**
     * Set when a valid address is confirmed in the e-mail dialog, so render requests the receipt
     * once the e-mail update succeeds.
     */
    private var receiptAfterEmailUpdate = false

    /**
     * Read from the arguments on every access; the keys are written by newInstance.
     */
    private val sessionId: Long
        get() = args.getLong(BUNDLE_SESSION_ID)

    private val fromActiveSessions: Boolean
        get() = args.getBoolean(BUNDLE_FROM_ACTIVE_SESSIONS)

    private val clearHistory: Boolean
        get() = args.getBoolean(BUNDLE_CLEAR_HISTORY)

    /**
     * Held in a field so onDestroyView can remove this same instance.
     */
    private val stateObserver = Observer<SessionViewModel.ViewState> { state -> render(state) }

    fun resetEndTimeSubscription() {
        endTimeSubscription = null
    }

    fun showErrorMessage(message: String) {
        showNotifications(NotificationConfig.error(message))
    }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_history_detail, container, false)

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(
            binding.toolbar,
            showBackButton = true,
            label = getStringOrEmpty(R.string.session_details),
            sendAsPresentModal = fromActiveSessions
        )
        binding.viewDetailsHeader.carousel.layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        binding.viewDetailsHeader.carousel.adapter = pickerAdapter
        // Adapter events whose data is not a DetailPickerAdapter.Item are dropped; the
        // subscription is disposed in onDestroyView.
        pickerSubscription = pickerAdapter.updates.subscribe({ event ->
            (event.data as? DetailPickerAdapter.Item)?.let { onItemPicked(it) }
        }, ErrorLogger)
        binding.parkHereAgainButton.button?.setOnClickListener { parkHereAgain() }
        // Kept hidden until bindSession knows whether the session has ended.
        binding.parkHereAgainButton.visibility = View.GONE

        // Cleared so a recreated view binds the session from the next state, even when it equals
        // the session shown before.
        shownSession = null
        viewModel.viewStateLiveData.observe(this, stateObserver)
        // A null loading value counts as not loading.
        viewModel.quoteLoading.observe(this) { binding.parkHereAgainButton.setLoading(it == true) }
        viewModel.refreshOperatorLogin(view.context)
    }

    /**
     * The session and the user are read again each time the screen shows, so the end time is new
     * after an extension paid on the screens above.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        viewModel.requestSession(sessionId)
        viewModel.requestUserLoad()
    }

    override fun onDestroyView() {
        // The countdown and the picker stream belong to this view and are stopped with it; the
        // state observer is removed explicitly as well.
        endTimeSubscription?.dispose()
        resetEndTimeSubscription()
        pickerSubscription?.dispose()
        pickerSubscription = null
        viewModel.viewStateLiveData.removeObserver(stateObserver)
        super.onDestroyView()
    }

    /**
     * A back stack of at most one means this is the root screen, so finishing the activity is the
     * only way back.
     */
    override fun navigateBack() {
        // Opened on its own (from the active sessions) the screen closes its activity.
        if (clearHistory || router.backstackSize <= 1) activity?.finish() else super.navigateBack()
    }

    private fun render(state: SessionViewModel.ViewState) {
        // peekContent reads without consuming, so the user and the saved entries are refreshed on
        // every emission; a null payload keeps the previous value.
        state.userRequest?.peekContent?.data?.let { user = it }
        // Example: saved entries [{id "a", sessionId "12"}] with sessionId 12 give savedLorvoTorId
        // "a"; a list with no match gives null.
        state.savedLorvoTorSessionsRequest?.peekContent?.data?.let { saved ->
            savedLorvoTorId = saved.firstOrNull { it.sessionId == sessionId.toString() }?.id
        }

        state.sessionRequest?.peekContent?.let { resource ->
            val session = resource.data
            // A session that differs from the one shown, e.g. one with an extended end time, is
            // bound again; an equal one changes nothing.
            if (session != null && session != shownSession) {
                bindSession(session)
            } else if (session == null && resource.status == Status.ERROR) {
                // The error is shown once, and only when no session data came with it; the server
                // message is preferred over the local "not found" text.
                state.sessionRequest.contentIfNotHandled?.let {
                    showErrorMessage(it.message ?: getStringOrEmpty(R.string.error_session_not_found))
                }
            }
        }

        // Each stop-parking event is consumed once, so loading, success and error each act a
        // single time.
        state.stopParkingRequest?.contentIfNotHandled?.let { resource ->
            when (resource.status) {
                Status.LOADING -> setItemLoading(DetailPickerAdapter.Item.ItemType.STOP_PARKING, true)
                Status.SUCCESS -> {
                    showNotifications(NotificationConfig.success(getStringOrEmpty(R.string.parking_stopped)))
                    // With clearHistory a stopped session also closes the activity; otherwise the
                    // screen stays open.
                    if (clearHistory) activity?.finish()
                }
                Status.ERROR -> {
                    setItemLoading(DetailPickerAdapter.Item.ItemType.STOP_PARKING, false)
                    resource.message?.let(::showErrorMessage) ?: showServerError()
                }
            }
        }

        state.receiptRequest?.contentIfNotHandled?.let { resource ->
            when (resource.status) {
                Status.LOADING -> setItemLoading(DetailPickerAdapter.Item.ItemType.EXPORT_RECEIPTS, true)
                Status.SUCCESS -> {
                    setItemLoading(DetailPickerAdapter.Item.ItemType.EXPORT_RECEIPTS, false)
                    // The message names the user's e-mail, or an empty string if the user has not
                    // loaded yet.
                    showInfo(R.string.receipt_sent, user?.email ?: "")
                }
                Status.ERROR -> {
                    setItemLoading(DetailPickerAdapter.Item.ItemType.EXPORT_RECEIPTS, false)
                    showServerError()
                }
            }
        }

        // peekContent sees the success even though EmailUpdateObserver consumed the event, and
        // clearing the flag first makes the receipt request fire only once.
        if (receiptAfterEmailUpdate && state.updateEmailRequest?.peekContent?.status == Status.SUCCESS) {
            receiptAfterEmailUpdate = false
            viewModel.requestReceipts()
        }

        // Every render that finds a quote id opens the confirmation screen, which is why the state
        // is reset right after.
        state.quoteId?.let { quoteId ->
            openQuickParkConfirmation(quoteId, state)
            viewModel.reset()
        }

        // A server message takes precedence; without one, QUICK_PARK_UNAVAILABLE shows its own
        // text and every other error type shows the generic server error.
        if (state.errorType != SessionViewModel.ViewState.ErrorType.NONE) {
            showErrorMessage(
                state.serverErrorMessage ?: getStringOrEmpty(
                    if (state.errorType == SessionViewModel.ViewState.ErrorType.QUICK_PARK_UNAVAILABLE)
                        R.string.quick_park_unavailable else R.string.server_error
                )
            )
            viewModel.clearError()
        }

        // The SMS line and the saved state depend on the user and the saved sessions.
        shownSession?.let { pickerAdapter.submitList(pickerItems(it)) }
    }

    private fun bindSession(session: Session) {
        shownSession = session
        // shownSession is set before this check, so without an activity the session counts as
        // shown and render will not bind it again until a different session arrives.
        val context = activity ?: return
        val header = binding.viewDetailsHeader
        header.historyItem.bind(
            session,
            getLanguageCode(context),
            getCountryCode(context),
            viewModel.getLocationPhrase(context),
            false,
            null,
            false
        )
        // The end time is formatted in the zone's own time zone, not the device's.
        header.timeHeader.timerCaption.text = context.getString(
            R.string.session_ends_at,
            formatDateTime(session.endTime, context, ZoneId.of(session.zone.timeZone))
        )

        // Any countdown left from a previous binding is stopped first, so only one interval ever
        // updates the header.
        endTimeSubscription?.dispose()
        resetEndTimeSubscription()
        val updater = EndTimeUpdater(session, this, header.timeHeader, context)
        // An immediate first update fills the text before the first one-second tick; for an ended
        // session it is the only update.
        updater.updateEndTime(0)
        if (session.isNotEnded()) {
            // Observable.interval emits on RxJava's computation scheduler by default, so the ticks
            // are moved to the main thread before they touch views.
            endTimeSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updater, ErrorLogger)
        }

        // Park here again is offered only once the session has ended.
        binding.parkHereAgainButton.visibility = if (session.isNotEnded()) View.GONE else View.VISIBLE
        binding.parkHereAgainButton.setButtonText(getStringOrEmpty(R.string.park_here_again))
        bindValidationMenu(session)
        pickerAdapter.submitList(pickerItems(session))
    }

    /**
     * Builds the carousel in a fixed order: add time, SMS alerts, e-mail receipt, then stop
     * parking for an active session or save/remove for an ended one.
     */
    private fun pickerItems(session: Session): List<DetailPickerAdapter.Item> {
        val items = mutableListOf<DetailPickerAdapter.Item>()
        val active = session.isNotEnded()
        // Types that are loading keep their spinner across rebuilds; e.g. a receipt request still
        // in flight still shows loading when a new state rebuilds the list.
        val loading = pickerAdapter.items.orEmpty().filter { it.loading }.map { it.type }.toSet()
        fun item(image: Int, title: Int, subDetail: String, type: DetailPickerAdapter.Item.ItemType) =
            DetailPickerAdapter.Item(image, getStringOrEmpty(title), subDetail, type, type in loading)

        if (active && session.zone.settings.extensionsEnabled) {
            items += item(R.drawable.ic_timer, R.string.add_time, getStringOrEmpty(R.string.extend),
                DetailPickerAdapter.Item.ItemType.ADD_TIME)
        }
        // The SMS item appears only after the user has loaded and while the fragment has an
        // activity.
        user?.let { user ->
            activity?.let { context ->
                items += item(R.drawable.ic_message, R.string.sms_short,
                    SmsStatusFormatter(SmsContextHelper(context)).getSmsStatusText(user.userSettings),
                    DetailPickerAdapter.Item.ItemType.SMS_ALERTS)
            }
        }
        // The receipt item is always present; its subtitle is the user's e-mail, or empty.
        items += item(R.drawable.ic_history_card, R.string.email_receipt, user?.email ?: "",
            DetailPickerAdapter.Item.ItemType.EXPORT_RECEIPTS)
        if (active) {
            if (session.zone.settings.stopParkingEnabled) {
                items += item(R.drawable.ic_close, R.string.stop_parking, "",
                    DetailPickerAdapter.Item.ItemType.STOP_PARKING)
            }
        } else if (viewModel.settingsRepo.getSettings().featureFlags.lorvoTorEnabled) {
            items += if (savedLorvoTorId == null) {
                item(R.drawable.ic_save_session, R.string.save_profile, "",
                    DetailPickerAdapter.Item.ItemType.SAVE_SESSION)
            } else {
                item(R.drawable.ic_saved_session, R.string.remove, getStringOrEmpty(R.string.saved),
                    DetailPickerAdapter.Item.ItemType.REMOVE_SESSION)
            }
        }
        return items
    }

    private fun setItemLoading(type: DetailPickerAdapter.Item.ItemType, loading: Boolean) {
        // Only the matching item's loading flag changes; the whole list is submitted again.
        pickerAdapter.submitList(pickerAdapter.items.orEmpty().map {
            if (it.type == type) it.copy(loading = loading) else it
        })
    }

    private fun onItemPicked(item: DetailPickerAdapter.Item) {
        val session = shownSession ?: return
        // A pick on an item that is already loading is ignored, so a request is not sent twice.
        if (item.loading) return
        when (item.type) {
            DetailPickerAdapter.Item.ItemType.ADD_TIME ->
                navigator.pushAccountDetails(router, session.id, this)
            DetailPickerAdapter.Item.ItemType.SMS_ALERTS -> navigator.pushCardDetails(router, session.id)
            DetailPickerAdapter.Item.ItemType.SET_UP_RECEIPTS,
            DetailPickerAdapter.Item.ItemType.EXPORT_RECEIPTS -> {
                // Without an e-mail the dialog asks for one first, and the receipt follows the
                // successful update through receiptAfterEmailUpdate.
                if (user?.email.isNullOrEmpty()) showEmailDialog() else viewModel.requestReceipts()
            }
            DetailPickerAdapter.Item.ItemType.STOP_PARKING -> confirmStopParking()
            DetailPickerAdapter.Item.ItemType.SAVE_SESSION -> saveLorvoTor(session)
            DetailPickerAdapter.Item.ItemType.REMOVE_SESSION -> removeLorvoTor()
        }
    }

    private fun confirmStopParking() {
        val context = activity ?: return
        // Stopping requires explicit confirmation; cancel only dismisses the dialog.
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.stop_parking_confirmation)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.stop_parking) { dialog, _ ->
                dialog.dismiss()
                viewModel.requestStopParking()
            }
            .show()
    }

    private fun showEmailDialog() {
        val context = activity ?: return
        val alertView = EmailEntryBinding2.inflate(LayoutInflater.from(context), null, false)
        val dialog = MaterialAlertDialogBuilder(context).setView(alertView.root).create()
        alertView.emailEditText.addTextChangedListener(EmailErrorClearWatcher(alertView.emailTextInputLayout))
        alertView.clearButton.setOnClickListener { alertView.emailEditText.setText("") }
        alertView.buttonCancel.setOnClickListener { dialog.dismiss() }
        alertView.buttonConfirm.setOnClickListener {
            // Surrounding spaces are removed before matching against Android's EMAIL_ADDRESS
            // pattern, so an empty field fails the check.
            val email = alertView.emailEditText.text?.toString()?.trim().orEmpty()
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                alertView.emailTextInputLayout.error = getStringOrEmpty(R.string.error_invalid_email_address)
            } else {
                receiptAfterEmailUpdate = true
                // A new observer is added for each valid confirm; it removes itself after success
                // or error.
                viewModel.viewStateLiveData.observe(this,
                    EmailUpdateObserver(this, dialog, alertView.emailTextInputLayout, alertView))
                viewModel.requestEmailUpdate(email)
            }
        }
        dialog.show()
    }

    private fun bindValidationMenu(session: Session) {
        val toolbar = binding.toolbar
        // Removing first keeps a single menu entry when a session is bound again; an ended session
        // gets none.
        toolbar.menu.removeItem(R.id.menuAddValidationCode)
        if (!session.isNotEnded()) return
        toolbar.menu.add(0, R.id.menuAddValidationCode, 0, R.string.add_validation_code)
        // Replaces any earlier listener; items other than the validation entry are reported as not
        // handled.
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuAddValidationCode) {
                showValidationCodeDialog()
                true
            } else false
        }
    }

    private fun showValidationCodeDialog() {
        val context = activity ?: return
        val alertView = ValidationCodeEntryBinding.inflate(LayoutInflater.from(context), null, false)
        val dialog = MaterialAlertDialogBuilder(context).setView(alertView.root).create()
        alertView.validationCodeEditText.addTextChangedListener(ValidationCodeErrorClearWatcher(alertView))
        alertView.clearButton.setOnClickListener { alertView.validationCodeEditText.setText("") }
        alertView.buttonCancel.setOnClickListener { dialog.dismiss() }
        alertView.buttonConfirm.setOnClickListener {
            val code = alertView.validationCodeEditText.text?.toString()?.trim().orEmpty()
            // Only an empty code is rejected here; any other code is sent and judged by the
            // response.
            if (code.isEmpty()) {
                alertView.validationTextInputLayout.error = getStringOrEmpty(R.string.error_invalid_validation_code)
            } else {
                viewModel.viewStateLiveData.observe(this,
                    ValidationCodeObserver(this, context, code, dialog, alertView))
                viewModel.submitValidationCode(code)
            }
        }
        dialog.show()
    }

    private fun saveLorvoTor(session: Session) {
        // Whole minutes, truncated: e.g. 9:00 to 10:30 is 5400 seconds, giving 90, and a
        // 100-second session gives 1.
        val duration = (session.endTime.toEpochSecond() - session.startTime.toEpochSecond()) / 60
        setItemLoading(DetailPickerAdapter.Item.ItemType.SAVE_SESSION, true)
        // The returned LiveData is observed with the fragment as owner; on success the new entry's
        // id becomes savedLorvoTorId.
        viewModel.saveLorvoTorSession(
            SessionService.LorvoTorSessionBody(
                duration,
                session.vehicle?.id?.toString(),
                session.space?.id?.toString(),
                session.zone.id.toString(),
                session.id.toString()
            )
        ).observe(this) { resource -> onLorvoTorChanged(resource, resource.data?.id) }
    }

    private fun removeLorvoTor() {
        // Nothing happens when no saved entry matches this session.
        val id = savedLorvoTorId ?: return
        setItemLoading(DetailPickerAdapter.Item.ItemType.REMOVE_SESSION, true)
        viewModel.deleteSavedLorvoTor(id).observe(this) { resource -> onLorvoTorChanged(resource, null) }
    }

    private fun onLorvoTorChanged(resource: Resource<*>, savedId: String?) {
        when (resource.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                // Save passes the new id and remove passes null, which switches the item between
                // save and remove on the rebuild below.
                savedLorvoTorId = savedId
                // The loading flags of all items are cleared here, not only the flag of the save
                // or remove item.
                shownSession?.let { pickerAdapter.submitList(pickerItems(it).map { item -> item.copy(loading = false) }) }
            }
            Status.ERROR -> {
                shownSession?.let { pickerAdapter.submitList(pickerItems(it).map { item -> item.copy(loading = false) }) }
                showServerError()
            }
        }
    }

    private fun parkHereAgain() {
        // The quote comes back as state.quoteId in render, while quoteLoading drives the button's
        // spinner meanwhile.
        shownSession?.let { viewModel.requestQuoteForSession(it) }
    }

    /** The quote for parking again goes to the confirmation screen, as a quick park does. */
    private fun openQuickParkConfirmation(quoteId: Long, state: SessionViewModel.ViewState) {
        val context = activity ?: return
        val bundle = Bundle().apply {
            putLong("BUNDLE_QUOTE_ID", quoteId)
            // A missing zone id is sent as 0, and the flags below send null as false.
            putLong("BUNDLE_ZONE_ID", state.zoneId ?: 0L)
            putString("BUNDLE_ZONE_NAME", state.zoneName)
            putString("BUNDLE_SPACE_OR_LPN", state.spaceOrLPN)
            putString("BUNDLE_ZONE_NUMBER", state.zoneNumber)
            putBoolean("BUNDLE_ZONE_SMS_ENABLED", state.smsEnabled == true)
            putString("BUNDLE_LOCATION_TYPE", viewModel.getLocationPhrase(context))
            putBoolean("BUNDLE_IS_COMMERCIAL_ZONE_SELECTED", state.isCommercialZone == true)
            putBoolean("BUNDLE_IS_WALLET_ONLY", state.isWalletOnly == true)
        }
        // ControllerActivity receives the bundle under the quick park key, and the controller type
        // selects the payment confirmation.
        startActivity(
            Intent(context, ControllerActivity::class.java)
                .putExtra("CONTROLLER_KEY", ControllerActivity.Companion.ControllerType.CONFIRM_PAYMENT_CONTROLLER)
                .putExtra("QUICK_PARK_BUNDLE_KEY", bundle)
        )
    }

    companion object {
        private const val BUNDLE_SESSION_ID = "BUNDLE_SESSION_ID"
        private const val BUNDLE_FROM_ACTIVE_SESSIONS = "BUNDLE_FROM_ACTIVE_SESSIONS"
        private const val BUNDLE_CLEAR_HISTORY = "BUNDLE_CLEAR_HISTORY"

        /**
         * [fromActiveSessions] shows a close icon, as the screen then opens over the pager;
         * [clearHistory] makes closing the screen (and a stopped session) close its activity.
         */
        fun newInstance(
            sessionId: Long,
            fromActiveSessions: Boolean = false,
            clearHistory: Boolean = false
        ) = ParkingSessionFragment(Bundle().apply {
            // These keys are the ones the sessionId, fromActiveSessions and clearHistory getters
            // read back.
            putLong(BUNDLE_SESSION_ID, sessionId)
            putBoolean(BUNDLE_FROM_ACTIVE_SESSIONS, fromActiveSessions)
            putBoolean(BUNDLE_CLEAR_HISTORY, clearHistory)
        })
    }
}
