/*
 * Drives a PIN screen for logging in, resetting a PIN, and creating and confirming a new one, with
 * its state kept in a shared AuthViewModel. The argument bundle supplies the method, value, temp
 * password, auto-login flag and starting step, and that step is pushed into viewModel.step. The
 * step observer then relabels the screen on each change. Digits typed into a hidden field are
 * mirrored into codeField, whose code stream feeds viewModel.submitInput. Validation, the verify
 * button or the keyboard Done action call submitPin, which either moves to a confirm step or calls
 * authenticate, createAccount or resetPin. Errors come back through errorEvent, and success
 * through finished, which navigates or first fetches unaccepted terms.
 */
package app.auth3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import app.auth3.AuthViewModel.AuthStep
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.config.ResourceConfig
import app.databinding.VerifyCodeBinding as ViewPinEntryBinding
import app.events.Analytics
import app.legal.TermsViewModel
import login.LoginNavigator
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.onTextChanged2 as onTextChanged
import app.session.ui.requestFocusAndShowKeyboard
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthService.Method
import io.parking.core.data.auth.InvalidInputException
import io.parking.core.data.auth.MismatchedInputException
import io.parking.core.data.auth.WrongCredentialException
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.reObserve
import park.princeton.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PinEntryController(bundle: Bundle) : PaymentController(bundle) {
    /**
     * Backs the screenName override below.
     */
    private var screenNameValue: String = "login_enter_pin"

    /**
     * method, value and tempPassword are read once in init and passed unchanged to every
     * authenticate, createAccount and resetPin call.
     */
    private val method: Method
    private var value: String
    /**
     * When built through newInstance a null temp password is stored as "", so it is only null if
     * the bundle lacks the key entirely.
     */
    private var tempPassword: String?

    override fun initPayments() {
        // The base setup runs before Analytics.inject(this).
        super.initPayments()
        Analytics.inject(this)
    }

    /**
     * None of these lateinit fields is assigned in this class; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: ResourceConfig

    lateinit var viewModel: AuthViewModel

    lateinit var termsViewModel: TermsViewModel

    lateinit var navigationEventHandler: LoginNavigator

    override val screenName: String get() = screenNameValue

    /**
     * Decides whether the reset button opens the authentication error dialog or the reset
     * confirmation.
     */
    private var fromAutoLogin: Boolean

    private val pinEntryBinding by controllerViewBinding(ViewPinEntryBinding::bind)

    init {
        // A missing or null "method" entry makes this cast to a non-null Method throw, so
        // construction fails.
        method = args.getSerializable("method") as Method
        value = args.getString("value") ?: throw IllegalArgumentException("Value should not be null")
        tempPassword = args.getString("tempPassword")
        // Defaults to false when the key is absent.
        fromAutoLogin = args.getBoolean("fromAutoLogin")
    }

    companion object Factory {
        fun newInstance(
                method: Method,
                value: String,
                tempPassword: String?,
                fromAutoLogin: Boolean,
                mode: AuthStep
        ) = PinEntryController(
                Bundle().apply {
                    putSerializable("method", method)
                    putString("value", value)
                    putString("tempPassword", tempPassword ?: "")
                    putBoolean("fromAutoLogin", fromAutoLogin)
                    // Stored as an ordinal and turned back into a step with AuthStep.values()[...]
                    // in onViewBound, so reordering the enum changes which step a saved bundle
                    // restores.
                    putInt("MODE", mode.ordinal)
                }
        )
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_pin_entry, container, false)
    }

    @SuppressLint("CheckResult")
    private fun applyMode(view: View, mode: AuthStep) {
        with(pinEntryBinding) {
            // Clearing both fields first means every step switch starts with an empty code.
            codeField.clearEntries()
            editPinHidden.text.clear()
        }
        when (mode) {
            AuthStep.Enter -> {
                pinEntryBinding.instructionTextView.text = activity?.getString(R.string.enter_pin_instruction)
                pinEntryBinding.titleTextView.text = activity?.getString(R.string.login)
                pinEntryBinding.verifyButton.setButtonText(activity?.getString(R.string.button_login))
                pinEntryBinding.resetButton.visibility = View.VISIBLE
                val resetClicks = pinEntryBinding.resetButton.clicks()
                pinEntryBinding.resetButton.text = activity?.resources?.getString(R.string.reset_pin)
                // In the auto-login case the user is sent to the error dialog, and from there to
                // help or welcome, instead of being offered a reset.
                resetClicks.subscribe {
                    if (fromAutoLogin) {
                        showAuthenticationErrorDialog()
                    } else {
                        analytics.logEvent("login_reset_pin")
                        val builder = activity?.let { MaterialAlertDialogBuilder(it) }
                        builder?.setPositiveButton(R.string.button_text_continue) { dialog, _ ->
                            dialog.dismiss()
                            // Posting Reset makes the step observer rerun applyMode, which
                            // switches the screen into reset mode.
                            viewModel.step.postValue(AuthStep.Reset)
                        }
                                ?.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
                        val view = View.inflate(activity as Context, R.layout.view_pin_reset_dialog, null)
                        builder?.setView(view)?.create()?.show()
                    }
                }
            }
            AuthStep.Reset -> {
                pinEntryBinding.instructionTextView.text = activity?.getString(R.string.reset_pin_instruction)
                pinEntryBinding.titleTextView.text = activity?.getString(R.string.reset_pin)
                pinEntryBinding.verifyButton.setButtonText(activity?.getString(R.string.reset_pin))
                // Passing null hides any wrong-PIN message left over from the Enter step.
                handleLoginError(null)
                pinEntryBinding.resetButton.visibility = View.INVISIBLE
            }

            // Only the button text changes here, so the title and instruction keep whatever the
            // layout or the previous step set.
            AuthStep.Create -> {
                pinEntryBinding.verifyButton.setButtonText(activity?.getString(R.string.button_text_continue))
                pinEntryBinding.resetButton.visibility = View.INVISIBLE
            }
            // Both confirm steps look the same; submitPin decides whether the result creates an
            // account or resets the PIN.
            AuthStep.ConfirmRegister,
            AuthStep.ConfirmReset -> {
                pinEntryBinding.titleTextView.text = activity?.getString(R.string.page_title_confirm_pin)
                pinEntryBinding.instructionTextView.text = activity?.getString(R.string.confirm_pin_instructions)
                pinEntryBinding.verifyButton.setButtonText(activity?.getString(R.string.confirm))
                pinEntryBinding.resetButton.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupPinInput() {
        // A numeric password type brings up a digit keypad and masks the typed characters.
        pinEntryBinding.editPinHidden.inputType = (InputType.TYPE_CLASS_NUMBER
                or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        pinEntryBinding.editPinHidden.requestFocusAndShowKeyboard()
        // Places the cursor after any existing text so new digits are appended.
        pinEntryBinding.editPinHidden.text?.length?.let {
            pinEntryBinding.editPinHidden.setSelection(it)
        }
        // Every text change is copied into codeField, and blank or null text clears its boxes.
        pinEntryBinding.editPinHidden.onTextChanged { text, _, _, _ ->
            if (text != null && !text.isBlank()) {
                pinEntryBinding.codeField.setCode(text.toString())
            } else {
                pinEntryBinding.codeField.clearEntries()
            }
        }
    }

    /**
     * The three known input exceptions flag codeField, show a matching message and clear the typed
     * digits. null clears the error state, and any other exception is handled as a server or
     * account failure.
     */
    private fun handleLoginError(e: Exception?) {
        when (e) {
            is WrongCredentialException -> {
                pinEntryBinding.codeField.setError(true)
                pinEntryBinding.errorView.visibility = View.VISIBLE
                pinEntryBinding.errorView.text = activity?.getString(R.string.wrong_pin)
                pinEntryBinding.editPinHidden.text?.clear()
            }
            is InvalidInputException -> {
                pinEntryBinding.codeField.setError(true)
                pinEntryBinding.errorView.visibility = View.VISIBLE
                // The message is formatted with the exception's desiredLength, the PIN length that
                // was expected.
                pinEntryBinding.errorView.text = activity?.getString(R.string.invalid_pin, e.desiredLength)
                pinEntryBinding.editPinHidden.text?.clear()
            }
            is MismatchedInputException -> {
                pinEntryBinding.codeField.setError(true)
                pinEntryBinding.errorView.visibility = View.VISIBLE
                pinEntryBinding.errorView.text = activity?.getString(R.string.pin_match_error)
                pinEntryBinding.editPinHidden.text?.clear()
            }
            null -> {
                pinEntryBinding.codeField.setError(false)
                pinEntryBinding.errorView.visibility = View.GONE
            }
            else -> {
                // Only this exact message text pops the screen; any other wording falls through to
                // the generic server error below.
                if (e.message == "Failed to retrieve account information for parker") {
                    showError(R.string.verfied_parker_token_invalid)
                    popCurrentController()
                } else {
                    pinEntryBinding.codeField.setError(false)
                    pinEntryBinding.errorView.visibility = View.GONE
                    pinEntryBinding.editPinHidden.text?.clear()
                    showServerError()
                }
            }
        }
    }

    private fun showAuthenticationErrorDialog() {
        val builder = activity?.let { MaterialAlertDialogBuilder(it) }
        builder?.setMessage(R.string.error_account_authentication)
                ?.setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    // EMAIL leads to help, while PHONE and VOICE both return to the welcome
                    // screen.
                    when (method) {
                        Method.EMAIL -> navigationEventHandler.openHelp(router)
                        Method.PHONE -> navigationEventHandler.openWelcome(router)
                        Method.VOICE -> navigationEventHandler.openWelcome(router)
                    }
                }
                ?.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
        builder?.create()?.show()
    }

    /**
     * Acts on the current step. Enter logs in and clears the stored previous value. Reset and
     * Create keep the typed PIN as the previous value and move to their confirm step. The confirm
     * steps send the request, and a null step does nothing.
     */
    private fun submitPin() {
        when (viewModel.step.value) {
            AuthStep.Enter -> {
                analytics.logEvent("login_pin_login")
                viewModel.authenticate(method, value, tempPassword)
                viewModel.setPreviousValue(null)
            }

            AuthStep.Reset -> {
                // postValue delivers the new step later on the main thread, so the previous value
                // is stored before applyMode clears the field.
                viewModel.step.postValue(AuthStep.ConfirmReset)
                viewModel.setPreviousValue(viewModel.inputText.value)
            }
            AuthStep.Create -> {
                viewModel.step.postValue(AuthStep.ConfirmRegister)
                viewModel.setPreviousValue(viewModel.inputText.value)
            }
            AuthStep.ConfirmRegister -> viewModel.createAccount(method, value, tempPassword)
            AuthStep.ConfirmReset -> viewModel.resetPin(method, value, tempPassword)
            // No step has been set yet, so nothing is submitted.
            null -> {}
        }
    }

    /**
     * Maps the terms fetch onto the loading flag. Every SUCCESS and ERROR outcome ends on the main
     * screen, so a failed terms fetch never blocks login.
     */
    private val termsObserver = Observer<Resource<List<TermsAndConditions>>> { resource ->
        when (resource.status) {
            Status.SUCCESS -> {
                viewModel.loading.postValue(false)
                if (resource.data != null) {
                    // invokeOnCompletion fires however the job ends, including failure or
                    // cancellation, so navigation happens even if storing the documents fails.
                    termsViewModel.insertUnacceptedDocuments(resource.data).invokeOnCompletion {
                        navigationEventHandler.openMain(router)
                    }
                } else {
                    navigationEventHandler.openMain(router)
                }
            }
            // On any error, navigate to the home screen
            Status.ERROR -> {
                viewModel.loading.postValue(false)
                navigationEventHandler.openMain(router)
            }
            Status.LOADING -> {
                viewModel.loading.postValue(true)
            }
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        bindToolbar(
                pinEntryBinding.toolbar,
                sendAsPresentModal = true
        )

        // Set synchronously before any observer is attached, so the step observer gets the
        // starting step as soon as the view is active.
        viewModel.step.setValue(AuthStep.values()[args.getInt("MODE")])

        viewModel.step.observe(this, Observer {
            applyMode(view, it)
        })

        viewModel.errorEvent.observe(this, Observer {
            handleLoginError(it)
        })

        // Valid input submits by itself only in Enter, Create and ConfirmRegister. Reset and
        // ConfirmReset wait for the verify button or the Done key.
        viewModel.inputValid.observe(
                this,
                Observer { isValidInput ->
                    if (!isValidInput) return@Observer

                    when (viewModel.step.value) {
                        AuthStep.Enter,
                        AuthStep.Create,
                        AuthStep.ConfirmRegister -> {
                            submitPin()
                        }
                        else -> {}
                    }
                }
        )

        viewModel
                .finished
                .observe(
                        this,
                        Observer { authenticated ->

                            if (authenticated && preferences.isSetupProfileScreenDuringOnboarding()) {
                                if (viewModel.step.value == AuthStep.Enter) {
                                    navigationEventHandler.openMain(router)
                                } else {
                                    navigationEventHandler.openTerms(router)
                                }
                            } else if (authenticated) {
                                // Fetch the user's T&Cs after logging in
                                termsViewModel.observeUnacceptedDocuments().reObserve(
                                        this,
                                        termsObserver
                                )
                            }
                        }
                )

        // addOptional accepts the nullable subscription that results when codeField returns no
        // observable.
        disposables.addOptional(
                pinEntryBinding.codeField.getCodeObservable()?.subscribe { input ->
                    viewModel.submitInput(input)
                }
        )

        disposables.addOptional(
                pinEntryBinding.verifyButton
                        .button
                        ?.clicks()
                        ?.subscribe {
                            // inputValid is read right after validateInput(true), and submission
                            // happens only if it holds exactly true at that moment.
                            viewModel.validateInput(true)
                            if (viewModel.inputValid.value == true) {
                                submitPin()
                            }
                        }
        )

        viewModel.loading.observe(
                this,
                Observer {
                    // A null loading value is treated as not loading.
                    pinEntryBinding.verifyButton.setLoading(it ?: false)
                }
        )

        // Returning true consumes the Done action. Other editor actions return false and fall
        // through to default handling.
        pinEntryBinding.editPinHidden.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.validateInput(true)
                if (viewModel.inputValid.value == true) {
                    submitPin()
                }
                true
            } else {
                false
            }
        }

        // Runs on both gaining and losing focus, each time reapplying the input type, keyboard,
        // cursor position and text listener.
        pinEntryBinding.editPinHidden.setOnFocusChangeListener { _, _ ->
            setupPinInput()
        }
    }
}
