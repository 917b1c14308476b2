/*
 * Edits the signed-in user's first name, last name, phone and email, and lets the user delete the
 * account or sign out. onAttach sets the labels, observes the view model's user, loading and error
 * streams, and wires the listeners. In onboarding mode, set by the
 * "SETUP_PROFILE_SCREEN_DURING_ONBOARDING" argument, it also loads the terms documents and cards.
 * A save goes from submitForm through phone parsing on a worker thread, then checkEmailAndSave and
 * updateProfile. The saved-result observer shows a notice and, during onboarding, picks the next
 * screen from viewModel.ready, which the cards result sets.
 */
package app.account2

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import app.base.PaymentController
import app.binding.controllerViewBinding
import u9.CountrySelectController
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.dialog.getFlagDrawable
import app.dialog.clickableMatch
import app.dialog.isEmailAddress
import app.events.Analytics
import app.controllers.WebViewController
import app.controllers.withHorizontalTransition
import app.legal.TermsViewModel
import app.nav.handler.RouterNavigator
import notification.NotificationConfig
import notification.NotificationQueue
import app.session.ui.addOptional
import app.session.ui.textOrNull
import app.session.ui.throttledClicks
import app.ui.applyGrayscale
import login.LoginNavigator
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.MaterialToolbar
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.reObserve
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.user.User
import io.parking.core.data.user.UserService
import io.parking.core.data.user.UserType
import io.parking.core.data.user.userType
import app.databinding.ProfileEditBinding as ViewProfileBinding
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.PhoneNumberEditText
import kotlin.concurrent.thread
import park.princeton.R

/**
 * Profile edit view
 * This UX allow users delete their account as well as sign out.
 */
class ProfileController : PaymentController,
    CountrySelectController.CountrySelectedListener {

    /**
     * With no arguments, args is empty. bindUser treats an empty args like onboarding when it
     * locks the identity field, and every other onboarding check reads false because the key is
     * absent.
     */
    constructor() : super()

    /**
     * The bundle carries the onboarding flag under "SETUP_PROFILE_SCREEN_DURING_ONBOARDING", as
     * built by newInstance.
     */
    constructor(args: Bundle) : super(args)

    override val screenName: String = "profile"

    /**
     * Taken from viewModel.countryIso in onAttach before bindListeners runs, so the country picker
     * click always finds it set. It changes only through onCountrySelected.
     */
    private lateinit var currentCountryISO: String

    /**
     * None of these four properties is assigned in this class, so they must be set before onAttach
     * runs. Otherwise the first access throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AccountViewModel
    lateinit var mainNavigationHandler: RouterNavigator
    lateinit var onBoardingNavigationEventHandler: LoginNavigator
    lateinit var termsViewModel: TermsViewModel

    /**
     * The binding is only usable while the view exists, which is why validateInputs checks view
     * before touching it.
     */
    private val binding: ViewProfileBinding by controllerViewBinding(ViewProfileBinding::bind)

    /**
     * The observers are kept as fields so that the same instance is passed to reObserve each time
     * onAttach runs, instead of a new lambda per attach.
     */
    private val userObserver = Observer<User> {
        it.let { bindUser(it) }
    }

    private val savingObserver = Observer<Boolean> {
        it.let { showSaving(it) }
    }

    private val profileSavedObserver = Observer<Boolean> {
        it.let { onProfileSaved(it) }
    }

    private val errorObserver = Observer<AccountViewModel.UpdateError> {
        it.let { onErrorState(it) }
    }

    private val termsObserver = Observer<Resource<List<TermsAndConditions>>> {
        it.let { onTermsLoaded(it) }
    }

    private val cardsObserver = Observer<Resource<List<Card>>> {
        it.let { onCardsLoaded(it) }
    }

    /**
     * Opened from the sign-out toolbar item. It does nothing when no activity is attached.
     */
    private fun showSignOutDialog() {
        val context = activity ?: return
        val title = getStringOrEmpty(R.string.signout_dialog_title)
        val message = getStringOrEmpty(R.string.signout_dialog_content)
        AlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, this::cancelSignOut)
            .setPositiveButton(R.string.button_text_sign_out, this::confirmSignOut)
            .show()
    }

    /**
     * Dismiss sign out dialog.
     */
    private fun cancelSignOut(dialog: DialogInterface, which: Int) {
        // cancel() rather than dismiss() makes this count as a cancellation, the same as a back
        // press on the dialog.
        dialog.cancel()
    }

    /**
     * Dismiss sign out dialog and log out.
     */
    private fun confirmSignOut(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        logOut()
    }

    /**
     * Only a value of true acts. A null or false emission is ignored. The notice is shown whenever
     * an activity is attached. During onboarding the next screen depends on viewModel.ready. For
     * example, a cards result with one card sets ready to true and calls openTarget. An empty card
     * list leaves ready false and opens operator settings.
     */
    private fun onProfileSaved(saved: Boolean?) {
        if (saved != true) return
        val context = activity
        if (context != null) {
            val message = context.resources.getString(R.string.profile_saved)
            val config = NotificationConfig.success(message)
            val queue = NotificationQueue(context)
            queue.enqueue(config)
            queue.resume()

            // The keyboard is hidden before any navigation so it does not stay open over the next
            // screen.
            hideKeyboard()
            if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
                if (viewModel.ready) {
                    onBoardingNavigationEventHandler
                        .openTarget(router, this, false)
                } else {
                    onBoardingNavigationEventHandler.openOperatorSettings(router)
                }
            }
        }
    }

    /**
     * The names are read from the fields when this runs, which is after the phone parse finishes.
     * Edits typed during the parse are therefore included.
     */
    private fun updateProfile(phoneNumber: String?, emailAddress: String?) {
        val view = this.view
        val firstName =
            view?.findViewById<EditText>(R.id.firstNameEditText)?.text?.let { it.textOrNull() }
        val lastName =
            this.view?.findViewById<EditText>(R.id.lastNameEditText)?.text?.let { it.textOrNull() }
        // The returned stream is observed with profileSavedObserver, which shows the notice and
        // does the onboarding navigation on success.
        viewModel.updateUser(UserService.UserUpdates(firstName, lastName, phoneNumber, emailAddress))
            .reObserve(this, profileSavedObserver)
    }

    /**
     * Returns early when either the user or its userType is null. The identity field is locked and
     * the fields filled only when args is empty or the onboarding flag is set.
     */
    private fun bindUser(user: User?) {
        val userType = user?.userType ?: return
        val view = this.view
        if (args.isEmpty || args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            // PHONE users get the phone field locked and EMAIL users get the email field locked.
            // Any other type locks neither field but still has its fields filled below.
            when (userType) {
                UserType.PHONE -> this.configurePhoneField(user)
                UserType.EMAIL -> this.configureEmailField(user)
                else -> {}
            }
        } else {
            return
        }
        if (view != null) {
            // These calls overwrite whatever the fields held, including text restored from saved
            // state, each time the user stream emits.
            view.findViewById<EditText>(R.id.firstNameEditText)?.setText(user.firstName)
            view.findViewById<EditText>(R.id.lastNameEditText)?.setText(user.lastName)
            view.findViewById<EditText>(R.id.emailAddressEditText)
                ?.setText(user.email)
            val context = activity
            view.findViewById<TextView>(R.id.userIdLabel)?.text =
                context?.getString(R.string.user_id, user.id.toString())
            view.findViewById<TextView>(R.id.versionNameLabel)?.text =
                context?.getString(R.string.version_name, "9.2.22")
        }
    }

    /**
     * A null value counts as not loading. deleteAccount drives the same button's loading state.
     */
    private fun showSaving(saving: Boolean?) {
        view?.findViewById<LoadingButton>(R.id.saveProfileButton)?.setLoading(saving == true)
    }

    /**
     * Called only in onboarding mode, from submitForm. All four errors are cleared first so that
     * errors from an earlier attempt disappear. Every field is then checked without stopping
     * early, so two blank fields show two errors. Null text is not treated as blank. With no view
     * it returns true, and submitForm then finds no phone field and does nothing more.
     */
    private fun validateInputs(): Boolean {
        this.view ?: return true
        val phone = binding.phoneLayout
        var isValid = true
        binding.firstNameInput.error = null
        binding.lastNameInput.error = null
        phone.phoneWrapper.error = null
        binding.emailAddressInput.error = null
        if (binding.firstNameEditText.text?.isBlank() == true) {
            binding.firstNameInput.error = getStringOrEmpty(R.string.first_name_required)
            isValid = false
        }
        if (binding.lastNameEditText.text?.isBlank() == true) {
            binding.lastNameInput.error = getStringOrEmpty(R.string.last_name_required)
            isValid = false
        }
        if (phone.phoneNumberEditText.isEmptyNumber) {
            phone.phoneWrapper.error = getStringOrEmpty(R.string.phone_number_required)
            isValid = false
        }
        if (binding.emailAddressEditText.text?.isBlank() == true) {
            binding.emailAddressInput.error = getStringOrEmpty(R.string.email_address_required)
            isValid = false
        }
        return isValid
    }

    /**
     * Runs on every edit of the phone field, so an "invalid phone number" error goes away as soon
     * as the user types.
     */
    private fun clearPhoneError() {
        binding.phoneLayout.phoneWrapper.error = null
    }

    /**
     * Only a SUCCESS result sets ready, to true when at least one card exists. A null data list,
     * or a loading or error status, leaves the previous value in place.
     */
    private fun onCardsLoaded(resource: Resource<List<Card>>) {
        if (resource.status == Status.SUCCESS) {
            viewModel.ready = resource.data?.isNotEmpty() ?: return
        }
    }

    /**
     * The list is replaced only when the result is non-empty. A null or empty result keeps the
     * earlier documentList, which the privacy-policy link searches.
     */
    private fun onTermsLoaded(resource: Resource<List<TermsAndConditions>>) {
        resource.data?.let {
            if (it.isNotEmpty()) {
                termsViewModel.documentList = it.toMutableList()
            }
        }
    }

    /**
     * SPLIT_ACCOUNT_ERROR shows the server error and then logs out. INVALID_INPUT pairs a general
     * message with an error on the phone field. A null or any other value is ignored.
     */
    private fun onErrorState(error: AccountViewModel.UpdateError?) {
        when (error) {
            AccountViewModel.UpdateError.SERVER_ERROR -> showServerError()
            AccountViewModel.UpdateError.SPLIT_ACCOUNT_ERROR -> {
                showServerError()
                logOut()
            }
            AccountViewModel.UpdateError.INVALID_INPUT -> {
                showError(R.string.invalid_inputs)
                val label = resources?.getString(R.string.invalid_phone_number) ?: ""
                binding.phoneLayout.phoneWrapper.error = label
            }
            else -> {}
        }
    }

    /**
     * Required-field checks run only during onboarding. Outside onboarding, blank names reach
     * updateProfile unchecked.
     */
    private fun submitForm() {
        if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING") && !validateInputs()) {
            return
        }
        val phoneNumberEditText: PhoneNumberEditText? =
            view?.findViewById(R.id.phoneNumberEditText)
        // An empty phone field (a phone user's locked field shows the number as a hint only) saves
        // the rest of the form without a number.
        if (phoneNumberEditText?.isEmptyNumber == true) {
            checkEmailAndSave(null)
            return
        }
        // The phone field reports the number it holds (or shows an error and reports nothing), and
        // the parse and save run with it.
        phoneNumberEditText?.withPhoneNumber { phoneNumberString: String ->
            // Parse the number on a background thread.
            thread {
                // The number stays null if parsing fails, so the profile is still saved, just
                // without a number. The "US" region applies only to input without a leading +. For
                // example, "2125550100" is formatted to "+12125550100".
                var phoneNumber: String? = null
                try {
                    val phoneUtil = PhoneNumberUtil.getInstance()
                    val numberProto = phoneUtil.parse(phoneNumberString, "US")
                    phoneNumber = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.E164)
                } catch (e: NumberParseException) { }
                // Post back to the UI thread for UI actions.
                activity?.runOnUiThread { checkEmailAndSave(phoneNumber) }
            }
        }
    }

    /**
     * A missing field or a null result from textOrNull becomes "", so the email is always sent as
     * a non-null string. An empty email is allowed through. A non-empty value that fails
     * isEmailAddress shows an error, and nothing is saved.
     */
    private fun checkEmailAndSave(phoneNumber: String?) {
        val rootView = this.view
        val value: String = rootView?.findViewById<EditText>(R.id.emailAddressEditText)
            ?.text?.let { it.textOrNull() } ?: ""
        if (!value.isEmailAddress() && value.isNotEmpty()) {
            showError(R.string.error_invalid_email_address)
        } else {
            updateProfile(phoneNumber, value)
        }
    }

    /**
     * Used by configureEmailField after its background parse. It sets the field's text, not its
     * hint.
     */
    private fun setNationalNumber(rootView: View, nationalNumber: String) {
        rootView.findViewById<PhoneNumberEditText>(R.id.phoneNumberEditText)
            ?.setText(nationalNumber)
    }

    /**
     * The app name is formatted into the approve text, and that text becomes the dialog title.
     */
    private fun showRemoveAccountDialog() {
        val context = activity ?: return
        val title = getStringOrEmpty(R.string.app_name)
        val approve = context
            .resources
            .getString(R.string.delete_account_approve_text, title)
        val message = getStringOrEmpty(R.string.delete_account_action_description)
        AlertDialogBuilder(context)
            .setTitle(approve)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, this::cancelRemoveAccount)
            .setPositiveButton(R.string.dialog_button_text_delete_account, this::confirmRemoveAccount)
            .show()
    }

    /**
     * Dismiss delete account dialog.
     */
    private fun cancelRemoveAccount(dialog: DialogInterface, which: Int) {
        // cancel() treats closing the dialog as a cancellation, and no deletion starts.
        dialog.cancel()
    }

    /**
     * Dismiss delete account dialog and start the account deletion.
     */
    private fun confirmRemoveAccount(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        this.deleteAccount()
    }

    /**
     * Deletes the account and logs out once it succeeds.
     */
    private fun deleteAccount() {
        // A null emission is ignored. The save button's loading state doubles as the busy
        // indicator while deletion runs. An error clears that state and shows a message, and a
        // success logs out.
        this.viewModel.deleteAccount().observe(this) {
            it ?: return@observe
            when (it.status) {
                Status.SUCCESS -> logOut()
                Status.ERROR -> {
                    binding.saveProfileButton.setLoading(false)
                    showError(R.string.delete_account_error)
                }
                Status.LOADING -> binding.saveProfileButton.setLoading(true)
                else -> {}
            }
        }
    }

    /**
     * Logs out through the view model and opens onboarding.
     */
    private fun logOut() {
        // Shared by sign-out, successful deletion, the split-account error and back navigation
        // during onboarding. Onboarding opens only while an activity is attached.
        viewModel.logout()
        activity?.let { mainNavigationHandler.openOnBoarding(it) }
    }

    /**
     * In onboarding mode the screen becomes a setup step. The removal and save-info views are
     * hidden, the required and info texts are shown, and the save button is relabelled to
     * add_payment.
     */
    private fun configureLabels() {
        val setupProfile = args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")
        if (setupProfile) {
            val title = activity?.getString(R.string.set_up_profile)
            binding.title.text = title

            binding.saveInfo.visibility = View.GONE
            binding.removeAccountButton.visibility = View.GONE

            binding.profileInfoRequiredText.visibility = View.VISIBLE
            binding.profileInfoText.visibility = View.VISIBLE
            binding.removeAccountButton.visibility = View.GONE
            binding.saveProfileButton.getButton()?.setText(R.string.add_payment)
        } else {
            val title = activity?.getString(R.string.profile)
            binding.title.text = title
        }
    }

    /**
     * Used for EMAIL users. The email field is locked and shows the stored email only as a hint.
     * If a phone number is stored, its national part is parsed on a worker thread and placed in
     * the phone field. For example, "+1 (212) 555-0100" is stripped to "+12125550100" and becomes
     * "2125550100". If parsing fails, the field is left as it was.
     */
    private fun configureEmailField(user: User) {
        val view = this.view ?: return
        val emailEditText = binding.emailAddressEditText
        TextViewCompat.setTextAppearance(emailEditText, R.style.CustomDeselectedCaptions)
        val number = user.phone
        if (!number.isNullOrEmpty()) {
            thread {
                val phoneUtil = PhoneNumberUtil.getInstance()
                val strippedNumber: String = PhoneNumberUtils.stripSeparators(number)
                try {
                    val nationalNumber: String =
                        phoneUtil.parse(strippedNumber, "US").nationalNumber.toString()
                    activity?.runOnUiThread {
                        this.setNationalNumber(view, nationalNumber)
                    }
                } catch (e: NumberParseException) { }
            }
        }
        // Any focus change on the wrapper calls clearFocus on the root view, which works with the
        // disabling below to keep the field out of editing.
        binding.emailAddressInput.setOnFocusChangeListener { _, _ -> view.clearFocus() }
        binding.emailAddressEditText.isEnabled = false
        // The integer form of focusable and View.NOT_FOCUSABLE exist from API 26 on. Older
        // versions fall back to turning off focus in touch mode.
        if (Build.VERSION.SDK_INT >= 26) {
            binding.emailAddressInput.focusable = View.NOT_FOCUSABLE
        } else {
            binding.emailAddressInput.isFocusableInTouchMode = false
        }
        // Forward focus from the last name skips the locked email field and goes to the country
        // button.
        binding.lastNameEditText.nextFocusForwardId = R.id.selectCountryButton
        view.findViewById<EditText>(R.id.emailAddressEditText)?.hint = user.email
    }

    /**
     * Used for PHONE users. The phone field, the flag and the country button are locked, and the
     * stored phone is shown only as a custom hint. Because the field's text stays empty,
     * submitForm saves without a number. The ISO and flag come from viewModel.userIso.
     */
    private fun configurePhoneField(user: User) {
        val view = this.view ?: return
        val phoneEditText = binding.phoneLayout.phoneNumberEditText
        TextViewCompat.setTextAppearance(phoneEditText, R.style.CustomDeselectedCaptions)
        binding.phoneLayout.countryButtonImage.applyGrayscale()

        if (Build.VERSION.SDK_INT >= 26) {
            binding.phoneLayout.root.focusable = View.NOT_FOCUSABLE
        } else {
            binding.phoneLayout.countryButtonImage.isFocusableInTouchMode = false
            binding.phoneLayout.phoneNumberEditText.isFocusableInTouchMode = false
        }
        binding.phoneLayout.phoneWrapper.setOnFocusChangeListener { _, _ -> view.clearFocus() }
        binding.phoneLayout.phoneNumberEditText.setOnFocusChangeListener { _, _ -> view.clearFocus() }
        binding.phoneLayout.countryButtonImage.setOnFocusChangeListener { _, _ -> view.clearFocus() }
        // The country button can be neither clicked nor focused, so the picker cannot change the
        // ISO of a locked number.
        binding.phoneLayout.selectCountryButton.isClickable = false
        binding.phoneLayout.selectCountryButton.isFocusable = false
        binding.phoneLayout.phoneNumberEditText.isEnabled = false
        if (Build.VERSION.SDK_INT >= 26) {
            binding.phoneLayout.phoneWrapper.focusable = View.NOT_FOCUSABLE
        } else {
            binding.phoneLayout.phoneWrapper.isFocusableInTouchMode = false
        }
        binding.phoneLayout.phoneNumberEditText.setCustomHint(user.phone)
        binding.phoneLayout.countryButtonImage.setImageDrawable(
            getFlagDrawable(activity as Context, viewModel.userIso))
        binding.phoneLayout.phoneNumberEditText.setIso(viewModel.userIso)
    }

    /**
     * Click subscriptions go into disposables, and addOptional copes with getButton() returning
     * null. Saving can be started by the save button, by the Done action, or by Enter being
     * released in the email or phone field.
     */
    private fun bindListeners(view: View) {
        val binding = this.binding
        this.disposables.addOptional(
            binding.saveProfileButton.getButton()?.throttledClicks()?.subscribe {
                submitForm()
            })

        this.disposables.addOptional(
            binding.removeAccountButton.throttledClicks().subscribe {
                showRemoveAccountDialog()
            })

        this.disposables.addOptional(
            binding.phoneLayout.selectCountryButton.throttledClicks().subscribe {
                mainNavigationHandler.pushCountryPicker(router, this, currentCountryISO)
            })

        binding.phoneLayout.phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                clearPhoneError()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Returning true consumes the Done action. Any other action falls through to default
        // handling.
        val sendActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitForm()
                return@OnEditorActionListener true
            }
            false
        }

        val onSendKeyListener = View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                // Only the key-up of Enter submits, so one press does not submit twice.
                submitForm()
                return@OnKeyListener true
            }
            false
        }

        binding.emailAddressEditText.setOnEditorActionListener(sendActionListener)
        binding.emailAddressEditText.setOnKeyListener(onSendKeyListener)
        binding.phoneLayout.phoneNumberEditText.setOnEditorActionListener(sendActionListener)
        binding.phoneLayout.phoneNumberEditText.setOnKeyListener(onSendKeyListener)

        // The privacy_policy text inside the info paragraph becomes a link. A tap opens the
        // content of the first document whose type is "Privacy Policy" as a URL. If there is no
        // such document or its content is empty, it falls back to pushWebView with "privacy.html".
        if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            binding.profileInfoText.movementMethod = LinkMovementMethod.getInstance()
            val text = binding.profileInfoText.text.toString()
            val privacyPolicy = resources?.getString(R.string.privacy_policy) ?: ""
            binding.profileInfoText.text = clickableMatch(text, privacyPolicy) {
                val document: TermsAndConditions? =
                    termsViewModel.documentList.firstOrNull { it.type == "Privacy Policy" }
                val url = document?.content
                if (url.isNullOrEmpty()) {
                    mainNavigationHandler.pushWebView(router, "privacy.html")
                } else {
                    val transaction = RouterTransaction.with(
                        WebViewController.newInstance(url))
                    router.pushController(transaction.withHorizontalTransition())
                }
            }
        }
    }

    /**
     * currentCountryISO is set before bindListeners so the picker click always has it. The
     * observers are registered before the listeners are bound.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        bindToolbar(binding.toolbar, showBackButton = true)
        this.currentCountryISO = viewModel.countryIso
        configureLabels()

        viewModel.user.reObserve(this, userObserver)
        viewModel.loading.reObserve(this, savingObserver)
        viewModel.errors.reObserve(this, errorObserver)
        if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            binding.phoneLayout.countryButtonImage.applyGrayscale()
            binding.phoneLayout.countryButtonImage.setImageDrawable(
                getFlagDrawable(activity as Context, viewModel.userIso))
            // After the default documents are added, the observed documents go through
            // onTermsLoaded, and the cards go through onCardsLoaded, which sets viewModel.ready.
            termsViewModel.addDefaultDocuments(view)
            termsViewModel.observeDocuments().reObserve(this, termsObserver)
            viewModel.getCards().reObserve(this, cardsObserver)
        }
        this.bindListeners(view)
        binding.phoneLayout.phoneNumberEditText
            .setLabels(
                binding.phoneLayout.phoneNumberLabel, binding.phoneLayout.countryLabel)
    }

    /**
     * A null selection is ignored and the previous ISO is kept. Otherwise both the flag and the
     * field's ISO follow the new country.
     */
    override fun onCountrySelected(countryISO: String?) {
        currentCountryISO = countryISO ?: return
        binding.phoneLayout.countryButtonImage
            .setImageDrawable(getFlagDrawable(activity as Context, countryISO))
        binding.phoneLayout.phoneNumberEditText.setIso(countryISO)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_profile, container, false)

    /**
     * During onboarding, going back logs out and opens onboarding instead of popping this screen.
     */
    override fun navigateBack() {
        if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            logOut()
        } else {
            super.navigateBack()
        }
    }

    /**
     * Analytics.inject runs after the base class has set up payments.
     */
    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    /**
     * The sign-out item, tinted with the error colour, is added only outside onboarding. The click
     * listener is set in both modes.
     */
    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        if (!args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            toolbar.inflateMenu(R.menu.menu_profile)
            toolbar.menu
                .findItem(R.id.action_sign_out)
                .icon
                ?.setTint(ContextCompat.getColor(activity as Context, R.color.error))
        }
        toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
    }

    /**
     * Handles the selected menu item
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Any other item is passed to the base onOptionsItemSelected.
        return if (item.itemId == R.id.action_sign_out) {
            showSignOutDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The fields are restored only when a view exists, and each missing key is skipped. The field
     * values are set before the base class restores its own state.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (this.view != null) {
            savedInstanceState.getString("FIRST_NAME")?.also { binding.firstNameEditText.setText(it) }
            savedInstanceState.getString("LAST_NAME")?.also { binding.lastNameEditText.setText(it) }
            savedInstanceState.getString("PHONE_NUMBER")?.also { binding.phoneLayout.phoneNumberEditText.setText(it) }
            savedInstanceState.getString("EMAIL_ADDRESS")?.also { binding.emailAddressEditText.setText(it) }
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Written only while the view exists, using the same four keys that onRestoreInstanceState
     * reads. An empty field is saved as an empty string.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (this.view != null) {
            val firstName: String = binding.firstNameEditText.text.toString()
            val lastName: String = binding.lastNameEditText.text.toString()
            val phoneNumber: String = binding.phoneLayout.phoneNumberEditText.text.toString()
            val emailAddress: String = binding.emailAddressEditText.text.toString()
            outState.putString("FIRST_NAME", firstName)
            outState.putString("LAST_NAME", lastName)
            outState.putString("PHONE_NUMBER", phoneNumber)
            outState.putString("EMAIL_ADDRESS", emailAddress)
        }
        super.onSaveInstanceState(outState)
    }

    companion object Factory {
        /**
         * Passing false still gives a non-empty bundle. That makes args.isEmpty false, so
         * bindUser's check tells it apart from the no-argument constructor.
         */
        fun newInstance(isOnBoarding: Boolean): ProfileController =
            ProfileController(Bundle().apply {
                putBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING", isOnBoarding)
            })
    }
}
