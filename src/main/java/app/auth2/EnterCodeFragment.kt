/*
 * Drives the verification-code step of login. The method, credential value and country ISO in the
 * arguments are handed to CredentialViewModel in onStart, and the bound view then wires the code
 * field, verify button and "didn't receive" menu to that view model. A code reaches the view model
 * from the code field's observable, is mirrored from the hidden pin field into codeField, or is
 * filled in from an SMS autofill broadcast parsed by SmsReceiver. Confirmation results open the
 * Enter or Create auth step through LoginNavigator. Menu choices return through an activity-scoped
 * BottomSheetOptionsViewModel, and credential errors toggle errorView and the field's error state.
 */
package app.auth2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth3.AuthViewModel
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.VerifyCodeBinding as ViewEnterCodeBinding
import app.dialog.OptionsBottomSheet as BottomSheetOptionsFragment
import app.dialog.BottomSheetOptionsViewModel
import app.events.Analytics
import app.session.ui.addOptional
import app.session.ui.onTextChanged2
import app.session.ui.requestFocusAndShowKeyboard
import app.session.ui.throttledClicks
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthService
import io.parking.core.data.auth.CredentialException
import io.parking.core.data.auth.InvalidInputException
import io.parking.core.data.auth.UnknownErrorException
import io.parking.core.data.auth.WrongCredentialException
import io.parking.core.data.reObserve
import notification.NotificationConfig
import notification.NotificationQueue
import io.parking.core.logging.Logger2
import login.LoginNavigator
import park.princeton.R

/**
 * Built from an arguments Bundle; newInstance writes the "value", "iso" and "authMethod" keys that
 * onStart reads back.
 */
class EnterCodeFragment(
    args: Bundle?
) : PaymentController(args) {

    override val screenName: String = "login_code_entry"

    val enterCodeBinding by controllerViewBinding(ViewEnterCodeBinding::bind)
    /**
     * One receiver instance is kept so the object registered after the retriever starts is the
     * same one unregistered in onDestroyView.
     */
    private val smsReceiver = SmsReceiver()
    /**
     * The string resource id of each Option is the value optionSelectedObserver matches on, so a
     * new option needs a matching branch there.
     */
    private val phoneOptions = arrayListOf(
        BottomSheetOptionsFragment.Option(R.drawable.ic_message, R.string.resend_text),
        BottomSheetOptionsFragment.Option(R.drawable.ic_update, R.string.change_phone_number),
        BottomSheetOptionsFragment.Option(R.drawable.ic_call, R.string.call_me)
    )

    /**
     * Email login offers only resend and change; there is no call option for this method.
     */
    private val emailOptions = arrayListOf(
        BottomSheetOptionsFragment.Option(R.drawable.ic_message, R.string.resend_email),
        BottomSheetOptionsFragment.Option(R.drawable.ic_update, R.string.change_email)
    )

    /**
     * Despite its name, this observer is attached to viewModel.valid, so the code is submitted as
     * soon as valid becomes true; false or null does nothing.
     */
    private val loadingObserver = Observer<Boolean> { loading ->
        if (loading == true) {
            submitCode()
        }
    }

    /**
     * Null is forwarded as well, and showCredentialError treats null as the signal to hide the
     * error.
     */
    private val credentialErrorObserver = Observer<CredentialException?> { exception ->
        showCredentialError(exception)
    }

    /**
     * Handles the status of a resend. On SUCCESS an info notification names the formatted
     * destination; if the fragment has no activity the text falls back to "" and nothing is
     * enqueued. Statuses other than SUCCESS and ERROR are ignored.
     */
    private val codeSentObserver = Observer<Status> { status ->
        when (status) {
            Status.SUCCESS -> {
                val notification = NotificationConfig.Presets.info(
                    activity?.getString(R.string.code_sent, formatDestination()) ?: ""
                )
                activity?.let { NotificationQueue(it).enqueue(notification).resume() }
            }
            Status.ERROR -> showError(R.string.error_receive_code)
            else -> {}
        }
    }

    /**
     * Same handling as codeSentObserver, but for a voice-call request and with the call_initiated
     * text.
     */
    private val callStatusObserver = Observer<Status> { status ->
        when (status) {
            Status.SUCCESS -> {
                val notification = NotificationConfig.Presets.info(
                    activity?.getString(R.string.call_initiated, formatDestination()) ?: ""
                )
                activity?.let { NotificationQueue(it).enqueue(notification).resume() }
            }
            Status.ERROR -> showError(R.string.error_receive_code)
            else -> {}
        }
    }

    /**
     * Resend by text and by email take the same path, and both change options navigate back to the
     * credential entry screen.
     */
    private val optionSelectedObserver = Observer<Int?> { option ->
        when (option) {
            R.string.resend_text -> {
                analytics.logEvent("login_resend_sms")
                observeCodeSent()
            }
            R.string.resend_email -> {
                analytics.logEvent("login_resend_email")
                observeCodeSent()
            }
            R.string.change_phone_number -> {
                analytics.logEvent("login_change_phone")
                navigationEventHandler.goBack(router)
            }
            R.string.change_email -> {
                analytics.logEvent("login_change_email")
                navigationEventHandler.goBack(router)
            }
            R.string.call_me -> {
                analytics.logEvent("login_call_me")
                observeCallStatus()
            }
            else -> {}
        }
    }

    /**
     * The lateinit fields must be assigned before onStart and onViewBound touch them;
     * bottomSheetOptionsListViewModel is assigned in onStart.
     */
    lateinit var viewModel: CredentialViewModel
    private lateinit var bottomSheetOptionsListViewModel: BottomSheetOptionsViewModel
    lateinit var navigationEventHandler: LoginNavigator
    private lateinit var smsClient: SmsRetrieverClient

    /**
     * Removes the autofill receiver that the retriever's success listener registered, before the
     * view is torn down.
     */
    override fun onDestroyView() {
        activity?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(smsReceiver)
        }
        super.onDestroyView()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_enter_code, container, false)
    }

    /**
     * Every onStart resets the credential source and starts the SMS retriever again. A missing
     * "value" throws, "authMethod" must be present for the cast, and "iso" may be null, which only
     * turns off phone formatting.
     */
    override fun onStart() {
        super.onStart()
        Analytics.inject(this)

        viewModel.setCredentialSource(
            args.getSerializable("authMethod") as AuthService.Method,
            args.getString("value") ?: throw IllegalArgumentException("Value should not be null"),
            args.getString("iso")
        )

        // Scoped to the host activity, so every requester in that activity gets the same instance
        // and its selection.
        bottomSheetOptionsListViewModel = ViewModelProvider(activity as FragmentActivity)
            .get(BottomSheetOptionsViewModel::class.java)

        startSmsRetriever()
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(enterCodeBinding.toolbar)
        enterCodeBinding.instructionTextView.text = activity?.getString(R.string.mfa_enter_instructions, formatDestination())

        // Any method other than EMAIL is labelled as SMS.
        val type = if (viewModel.method == AuthService.Method.EMAIL) activity?.getString(R.string.email) else activity?.getString(R.string.sms_short)

        enterCodeBinding.resetButton.text = activity?.getString(R.string.mfa_didnt_receive, type)
        // Throttled clicks log which channel failed, then show the option sheet that matches the
        // method.
        disposables addOptional enterCodeBinding.resetButton.throttledClicks().subscribe {
            if (viewModel.method == AuthService.Method.EMAIL) {
                analytics.logEvent("login_no_email")
            } else {
                analytics.logEvent("login_no_sms")
            }
            val data: ArrayList<BottomSheetOptionsFragment.Option> = when (viewModel.method) {
                AuthService.Method.EMAIL -> emailOptions
                else -> phoneOptions
            }
            val fragment = BottomSheetOptionsFragment.newInstance(data)
            fragment.show((activity as AppCompatActivity).supportFragmentManager, "bottom sheet")
        }

        // Each code emitted by the custom field is pushed into the view model, which decides
        // validity.
        disposables addOptional enterCodeBinding.codeField.getCodeObservable()
            .subscribe { code ->
                viewModel.onInputChanged(code)
            }

        viewModel.valid.reObserve(this, loadingObserver)
        // If the verify button has no inner button, no click subscription is made.
        disposables addOptional enterCodeBinding.verifyButton.button?.throttledClicks()?.subscribe { submitCode() }
        viewModel.loading.reObserve(this, ::onLoadingChanged)
        enterCodeBinding.verifyButton.setButtonText(activity?.getString(R.string.button_text_verify))

        viewModel.credentialError.reObserve(this, credentialErrorObserver)
        bottomSheetOptionsListViewModel.selection.observe(this, optionSelectedObserver)

        // Only the IME Done action submits; see onEditorAction.
        enterCodeBinding.editPinHidden.setOnEditorActionListener { view, i, keyEvent ->
            onEditorAction(view, i, keyEvent)
        }

        // Any focus change, gained or lost, resets the hidden pin field.
        enterCodeBinding.editPinHidden.setOnFocusChangeListener { view, b ->
            onFocusChanged(view, b)
        }
    }

    private fun formatDestination(): String {
        // The number is formatted only for phone login with a known countryIso. Separators are
        // stripped first, so "(555) 123-4567" reaches formatNumber as "5551234567". Email, and
        // phone without a countryIso, are shown exactly as entered.
        return if (viewModel.method == AuthService.Method.PHONE && viewModel.countryIso != null) {
            PhoneNumberUtils.formatNumber(
                PhoneNumberUtils.stripSeparators(viewModel.credentialInput),
                viewModel.countryIso
            )
        } else {
            viewModel.credentialInput
        }
    }

    private fun startSmsRetriever() {
        // The autofill receiver is only registered once the SMS retriever has started.
        smsClient = SmsRetriever.getClient(activity as FragmentActivity)
        // The listeners run asynchronously; on failure only a debug log is written and autofill
        // stays inactive.
        smsClient.startSmsRetriever()
            .addOnSuccessListener {
                val localBroadcastManager = LocalBroadcastManager.getInstance(activity as Context)
                // The receiver only hears local broadcasts with this exact action name.
                val intentFilter = IntentFilter("INTENT_ACTION_SMS_AUTOFILL")
                localBroadcastManager.registerReceiver(smsReceiver, intentFilter)
            }
            .addOnFailureListener { task ->
                logSmsError(task)
            }
    }

    /**
     * Failures are logged at debug level only; nothing is shown to the user.
     */
    private fun logSmsError(exception: Exception) {
        Logger2.d(exception)
    }

    /**
     * Inner class so it can write into the fragment's view binding.
     */
    private inner class SmsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A missing extra becomes the text "null" through the template, which holds no
                // digits and so produces no match.
                val messageText = "${intent.getStringExtra("INTENT_EXTRA_SMS_MESSAGE")}"
                // The first run of 3 to 6 digits in the message is taken as the code
                val regEx = "(\\d{3,6})".toRegex()
                // For "Your code is 482913" the match is "482913". A longer run such as "12345678"
                // yields its first six digits, "123456".
                val codeMatch = regEx.find(messageText)
                codeMatch?.let {
                    val splitted = codeMatch.groupValues
                    // Group 1 is the same text as the whole match, because the pattern is a single
                    // group.
                    val code = splitted[1]
                    enterCodeBinding.codeField?.setCode(code)
                }
            }
        }
    }


    /**
     * A null loading value is shown as not loading.
     */
    private fun onLoadingChanged(loading: Boolean?) {
        enterCodeBinding.verifyButton.setLoading(loading ?: false)
    }

    /**
     * Each resend gets a fresh LiveData from the view model; reObserve attaches the shared
     * observer to it.
     */
    private fun observeCodeSent() {
        viewModel.resendCode().reObserve(this, codeSentObserver)
    }

    private fun observeCallStatus() {
        viewModel.requestVoiceCode().reObserve(this, callStatusObserver)
    }

    /**
     * Each call observes a new confirm() result. A null result or any type other than EXISTING or
     * NEW leaves the screen as it is, and the token passed on may be null.
     */
    private fun submitCode() {
        viewModel.confirm().observe(this, Observer {
            when (it?.type) {
                // Existing accounts continue to the Enter step. New
                // credentials go to the Create step instead.
                CredentialViewModel.ConfirmationResult.ConfirmationType.EXISTING -> {
                    navigationEventHandler.openAuth(
                        router,
                        viewModel.method,
                        viewModel.credentialInput,
                        it?.token,
                        mode = AuthViewModel.AuthStep.Enter
                    )
                }
                CredentialViewModel.ConfirmationResult.ConfirmationType.NEW -> {
                    navigationEventHandler.openAuth(
                        router,
                        viewModel.method,
                        viewModel.credentialInput,
                        it?.token,
                        mode = AuthViewModel.AuthStep.Create
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * Clears the pin text, makes it a numeric password field, raises the keyboard and puts the
     * cursor at the end. The flags do not overlap, so adding them equals or-ing them: 16 + 2 = 18.
     */
    private fun resetCodeField() {
        enterCodeBinding.editPinHidden.text?.clear()
        enterCodeBinding.editPinHidden.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD + InputType.TYPE_CLASS_NUMBER)
        enterCodeBinding.editPinHidden.requestFocusAndShowKeyboard()
        enterCodeBinding.editPinHidden.text?.length?.let {
            enterCodeBinding.editPinHidden.setSelection(
                it
            )
        }
        // Non-blank text is copied into codeField, while blank or null text clears its entries, so
        // the visible boxes follow the hidden field.
        enterCodeBinding.editPinHidden.onTextChanged2 { charSequence, _, _, _ ->
            if (charSequence != null && !charSequence.isBlank()) {
                enterCodeBinding.codeField.setCode(charSequence.toString())
            } else {
                enterCodeBinding.codeField.clearEntries()
            }
        }
    }

    /**
     * Other actions return false and are left to the default editor handling.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCode()
            handled = true
        }
        return handled
    }

    private fun onFocusChanged(view: View?, hasFocus: Boolean) {
        resetCodeField()
    }

    /**
     * Wrong and invalid codes wipe the entries so the user starts over. An unknown error keeps the
     * entered code, and null hides the message and clears the field's error state.
     */
    private fun showCredentialError(e: CredentialException?) {
        when(e){
            is WrongCredentialException -> {
                analytics.logEvent("login_incorrect_code", null)
                enterCodeBinding.errorView.text = activity?.getString(R.string.error_invalid_code)
                enterCodeBinding.errorView.visibility = View.VISIBLE
                enterCodeBinding.codeField.clearEntries()
                enterCodeBinding.editPinHidden.text?.clear()
                enterCodeBinding.codeField.setError(true)
            }
            is InvalidInputException -> {
                // The message includes the code length the view model expects, taken from the
                // exception.
                enterCodeBinding.errorView.text = activity?.getString(R.string.invalid_code, e.desiredLength)
                enterCodeBinding.errorView.visibility = View.VISIBLE
                enterCodeBinding.codeField.clearEntries()
                enterCodeBinding.editPinHidden.text?.clear()
                enterCodeBinding.codeField.setError(true)
            }
            is UnknownErrorException -> {
                enterCodeBinding.errorView.text = activity?.getString(R.string.error_verify_code)
                enterCodeBinding.errorView.visibility = View.VISIBLE
                enterCodeBinding.codeField.setError(true)
            }
            null -> {
                enterCodeBinding.errorView.visibility = View.GONE
                enterCodeBinding.codeField.setError(false)
            }
            else -> {}
        }
    }

    /**
     * The keys written here must match those read in onStart; iso may be null.
     */
    companion object {
        fun newInstance(value: String, iso: String?, authMethod: AuthService.Method): EnterCodeFragment {
            val args = Bundle().apply {
                putString("value", value)
                putString("iso", iso)
                putSerializable("authMethod", authMethod)
            }
            return EnterCodeFragment(args)
        }
    }
}
