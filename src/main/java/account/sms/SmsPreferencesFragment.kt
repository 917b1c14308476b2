/*
 * Runs the SMS settings screen: a phone number field with a country flag, switches for SMS
 * receipts and reminders, and confirm and cancel buttons. onCreate hands the user id from the
 * arguments to the injected SmsSettingsViewModel and listens on an activity-scoped
 * SharedCountryViewModel for a chosen country. Once the view exists, dispatchModel turns each
 * event from viewModel.state into view updates, and the confirm button sends the field's numbers
 * and both switch states to viewModel.saveSettings. Closing removes the fragment tagged
 * SMS_PREFERENCES_FRAGMENT and stops model observation. binding is non-null only between
 * onCreateView and onDestroyView.
 */
package account.sms

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import analytics.EventLogger
import app.base.ToolbarController
import u9.CountrySelectFragment
import u9.SharedCountryViewModel
import app.databinding.SmsPreferencesBinding
import app.dialog.LocaleInfo
import app.session.ui.addOptional
import app.session.ui.clicks
import app.ui.applyGrayscale
import io.parking.core.data.user.UserType
import io.parking.core.ui.widgets.PhoneNumberEditText
import javax.inject.Inject
import park.princeton.R

class SmsPreferencesFragment : ToolbarController() {

    private var binding: SmsPreferencesBinding? = null

    private lateinit var activityViewModel: SharedCountryViewModel
    /**
     * Returned by getScreenName and never reassigned in this class.
     */
    private var screenName14 = "account_SMS_settings"

    /**
     * Written in onCreate, so it must be injected before onCreate's body runs, since reading an
     * unset lateinit property throws.
     */
    @Inject
    lateinit var viewModel: SmsSettingsViewModel
    private var sessionInfo: SmsRestoredState? = null

    companion object {
        /**
         * Puts userId under KEY_SESSION_ID, the key that onCreate reads back into
         * viewModel.userId.
         */
        fun newInstance(userId: Long): SmsPreferencesFragment =
            SmsPreferencesFragment().apply {
                arguments = Bundle().apply {
                    this.putLong("KEY_SESSION_ID", userId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, viewModel.userId is left as it is. If the arguments lack the key,
        // getLong gives 0.
        this.arguments?.run {
            val userId = getLong("KEY_SESSION_ID")
            viewModel.userId = userId
        }

        viewModel.restoredState = sessionInfo

        // activity-scoped so the country picker shares the same instance
        activity?.let {
            // With no activity the fragment throws here rather than go on with activityViewModel
            // uninitialized.
            activityViewModel = ViewModelProvider(it).get(SharedCountryViewModel::class.java)
            // Tied to the fragment's own lifecycle rather than the view's, so it is registered
            // once per fragment instance and is not re-added each time the view is recreated.
            activityViewModel.selectedCountry.observe(this, countryObserver)
        } ?: throw Exception("Invalid Activity")
    }

    /**
     * Kept in a field so that stopObservingModel removes the same instance that observeViewModel
     * added. Property initializers run at construction, so both observers exist before onCreate,
     * even though they are declared after it.
     */
    private val modelObserver = createModelObserver()

    private val countryObserver = Observer<String> {
        onCountryChanged(it)
    }

    override fun getScreenName() = screenName14

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SmsPreferencesBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Set by the first onResume and never reset, so every later resume closes the screen.
     */
    private var hasResumed = false

    /**
     * The fragment tagged SMS_PREFERENCES_FRAGMENT is removed on every resume after the first, so
     * returning to it closes it.
     */
    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            removeSmsFragment()
        } else {
            hasResumed = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null ISO is saved as an empty string, so both keys are always written. This reads
        // binding and so needs the view to be present.
        val iso = binding!!.phoneNumberEditText.getIso() ?: ""
        val phone = binding!!.phoneNumberEditText.text.toString()
        outState.putString("KEY_COUNTRY_ISO", iso)
        outState.putString("KEY_PHONE", phone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView applies the view model's default country before observation starts. Model
        // events can then replace that country with the one from the model, along with the number.
        setupView(binding!!)
        observeViewModel()
        adjustResizeInput()
    }

    private fun clearClickListener(binding: SmsPreferencesBinding) {
        binding.rootFrame.setOnClickListener(null)
    }

    private fun onCancelClick() {
        removeSmsFragment()
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view. removeSmsFragment
        // removes it earlier through stopObservingModel.
        viewModel.state.observe(viewLifecycleOwner, modelObserver)
    }

    private fun stopObservingModel() {
        viewModel.state.removeObserver(modelObserver)
    }

    /**
     * Handles RestoredState. Phone users get the locked field, the country falls back to the
     * default when the model has none, and the number is set. Unlike applyPhoneSettings, this
     * leaves the switches unchanged.
     */
    private fun applyPhoneModel(model: RestoredState) {
        if (model.userType == UserType.PHONE) {
            setupPhoneInput()
        }
        applyCountryIso(model.countryIso)
        setPhoneText(model.phone)
    }

    private fun setupInputListeners(binding: SmsPreferencesBinding) {
        val editTextPhone = binding.phoneNumberEditText
        val clearButton = binding.clearButton
        addPhoneListeners(editTextPhone)
        setClearButton(clearButton, editTextPhone)
        val btnConfirm = binding.btnConfirm
        // This is the same view as editTextPhone, so the confirm, text, focus and clear listeners
        // all act on the one phone field.
        val editTextPhone1 = binding.phoneNumberEditText
        val swReceipts = binding.swReceipts
        val swReminders = binding.swReminders
        setConfirmListener(btnConfirm, editTextPhone1, swReceipts, swReminders)
    }

    /**
     * Runs once for each created view. For phone users, setupPhoneInput later replaces some of the
     * focus listeners set here.
     */
    private fun setupView(binding: SmsPreferencesBinding) {
        applyDefaultCountry()
        clearClickListener(binding)
        setupCountrySelector(binding)
        setupInputListeners(binding)
        val btnCancel = binding.btnCancel
        setCancelListener(btnCancel)
        setupSwitchListeners()
    }

    /**
     * The fragment is looked up by tag in the activity's fragment manager, so whichever fragment
     * carries SMS_PREFERENCES_FRAGMENT is removed. With no activity or no such fragment, nothing
     * is removed and the model observer stays registered.
     */
    private fun removeSmsFragment() {
        val fm = activity?.supportFragmentManager
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("SMS_PREFERENCES_FRAGMENT")

        if (fm != null && fragment != null) {
            val trans = fm.beginTransaction()
            trans.remove(fragment)
            // commit only schedules the removal. The model observer is removed straight after, so
            // no later model event reaches this view.
            trans.commit()

            stopObservingModel()
        }
    }

    /**
     * The switches only log analytics events when toggled. onConfirmClick reads their checked
     * states at click time.
     */
    private fun setupSwitchListeners() {
        binding!!.swReceipts.setOnCheckedChangeListener { _, b -> onReceiptsToggled(b) }
        binding!!.swReminders.setOnCheckedChangeListener { _, b -> onRemindersToggled(b) }
    }

    /**
     * Logs one of two event names depending on the new state. The reminders switch below follows
     * the same pattern.
     */
    private fun onReceiptsToggled(enabled: Boolean) {
        if (enabled) {
            EventLogger.logEvent(analytics, "account_SMS_receipts_on")
        } else {
            EventLogger.logEvent(analytics, "account_SMS_receipts_off")
        }
    }

    private fun onRemindersToggled(enabled: Boolean) {
        if (enabled) {
            EventLogger.logEvent(analytics, "account_SMS_reminders_on")
        } else {
            EventLogger.logEvent(analytics, "account_SMS_reminders_off")
        }
    }

    private fun setClearButton(
        clearButton: ImageView,
        editTextPhone: PhoneNumberEditText
    ) {
        clearButton.setOnClickListener { clearPhoneText(editTextPhone) }
    }

    private fun setConfirmListener(
        btnConfirm: View,
        editTextPhone1: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat
    ) {
        btnConfirm.setOnClickListener { onConfirmClick(editTextPhone1, swReceipts, swReminders) }
    }

    /**
     * Locks the number field for phone users. The flag is grayed, the field and country selector
     * lose focusability and clickability, the clear button is hidden, and the field is disabled
     * with an empty hint. On API 26 and above setFocusable(int) is used; below that,
     * focusableInTouchMode is turned off.
     */
    private fun setupPhoneInput() {
        // With no view nothing changes. Inside run, this is the fragment's root view.
        view?.run {

            TextViewCompat.setTextAppearance(binding!!.phoneNumberEditText, R.style.CustomDeselectedCaptions)

            binding!!.countryButtonImage.applyGrayscale()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding!!.phoneLayout.setFocusable(View.NOT_FOCUSABLE)
                binding!!.selectCountryLayout.setFocusable(View.NOT_FOCUSABLE)
            } else {
                binding!!.countryButtonImage.isFocusableInTouchMode = false
                binding!!.phoneNumberEditText.isFocusableInTouchMode = false
            }

            // Each focus listener calls clearFocus on the root view, not on the view whose focus
            // changed. The listener set on phoneNumberEditText replaces the one from
            // addPhoneListeners, so focusing the field no longer calls adjustResizeInput.
            binding!!.phoneLayout.setOnFocusChangeListener { s, b -> clearFocusForPhone(this, s, b) }
            binding!!.phoneNumberEditText.setOnFocusChangeListener { s, b -> clearFocusForCountry(this, s, b) }
            binding!!.countryButtonImage.setOnFocusChangeListener { s, b -> clearFocusForButton(this, s, b) }
            binding!!.selectCountryLayout.isClickable = false
            binding!!.selectCountryLayout.isFocusable = false
            hideClearButton()
            binding!!.phoneNumberEditText.isEnabled = false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding!!.phoneLayout.setFocusable(View.NOT_FOCUSABLE)
            } else {
                binding!!.phoneLayout.isFocusableInTouchMode = false
            }
            binding!!.phoneNumberEditText.setCustomHint("")
        }
    }

    /**
     * These three helpers ignore both the source view and the focus flag and act only on the first
     * argument.
     */
    private fun clearFocusForPhone(view: View, s: View, focused: Boolean) = view.clearFocus()

    private fun clearFocusForCountry(view: View, s: View, focused: Boolean) = view.clearFocus()

    private fun clearFocusForButton(view: View, s: View, focused: Boolean) = view.clearFocus()

    private fun hideProgress() {
        binding!!.progressBar.visibility = View.INVISIBLE
    }

    private fun showProgress() {
        binding!!.progressBar.visibility = View.VISIBLE
    }

    /**
     * An empty string clears the current Editable in place instead of setting new text. Any
     * non-empty value replaces the text.
     */
    private fun setPhoneText(phoneText: String) {
        if (phoneText.isEmpty()) {
            binding!!.phoneNumberEditText.text?.clear()
        } else {
            binding!!.phoneNumberEditText.setText(phoneText)
        }
    }

    private fun applyDefaultCountry() {
        setCountryIso(viewModel.countryIso)
    }

    /**
     * Sets the ISO on the field and shows its flag. The cast needs an attached activity; with none
     * it throws.
     */
    private fun setCountryIso(countryIso: String?) {
        binding!!.phoneNumberEditText.setIso(countryIso)
        val img = binding!!.countryButtonImage
        img.setImageDrawable(LocaleInfo.flagFor(activity as Context, countryIso))
    }

    /**
     * A null or empty ISO falls back to viewModel.countryIso. For example, applyCountryIso("")
     * calls applyDefaultCountry, which calls setCountryIso(viewModel.countryIso). Any other string
     * is used directly.
     */
    private fun applyCountryIso(countryIso: String?) {

        if (countryIso == null || countryIso.isEmpty()) {
            applyDefaultCountry()
        } else {
            setCountryIso(countryIso)
        }
    }

    /**
     * Handles SmsUiModel. Besides the number and country, it sets both switches from the model.
     */
    private fun applyPhoneSettings(model: SmsUiModel) {
        if (model.userType == UserType.PHONE) {
            setupPhoneInput()
        }

        applyCountryIso(model.userIso)
        setPhoneText(model.mobileNationalNumber)
        binding!!.swReceipts.isChecked = model.smsReceiptsEnabled
        binding!!.swReminders.isChecked = model.smsRemindersEnabled
    }

    /**
     * The mask behind the clear button turns white while the field is blank and transparent once
     * it has text. With no activity, neither method changes anything.
     */
    private fun setWhiteBackground() {
        activity?.run { binding!!.clearButtonMask.setBackgroundColor(ContextCompat.getColor(this, R.color.white)) }
    }

    private fun resetBackground() {
        activity?.run { binding!!.clearButtonMask.setBackgroundColor(Color.TRANSPARENT) }
    }

    private fun addPhoneListeners(editTextPhone: PhoneNumberEditText) {
        editTextPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // For example, typing the first digit gives non-blank text and a transparent mask, and
            // deleting the last digit gives blank text and a white mask.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    setWhiteBackground()
                } else{
                    resetBackground()
                }
            }
        })

        // Gaining focus and clicking the field both call adjustResizeInput.
        editTextPhone.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                adjustResizeInput()
            }
        }
        editTextPhone.setOnClickListener {
            adjustResizeInput()
        }
    }

    /**
     * Clearing the Editable fires the text watcher from addPhoneListeners, which turns the mask
     * white.
     */
    private fun clearPhoneText(editTextPhone: PhoneNumberEditText) {
        editTextPhone.apply {
            text?.clear()
        }
    }

    /**
     * INVISIBLE keeps the button's layout space, and with its listener removed a tap on it does
     * nothing.
     */
    private fun hideClearButton() {
        binding!!.clearButton.setOnClickListener(null)
        binding!!.clearButton.visibility = View.INVISIBLE
    }

    private fun setCancelListener(btnCancel: View) {
        // Each click on the cancel button closes the screen through removeSmsFragment.
        val subscription = btnCancel.clicks()
                .subscribe {
                    onCancelClick()
                }
        disposables addOptional subscription
    }

    /**
     * Each click adds CountrySelectFragment, seeded with the field's current ISO, on top of
     * activeSessionFragmentContainer with a back stack entry. Any ISO that reaches
     * activityViewModel.selectedCountry is applied through countryObserver and onCountryChanged.
     */
    private fun setupCountrySelector(binding: SmsPreferencesBinding) {
        val layoutButtonCountryInput = binding.selectCountryLayout
        val subscription = layoutButtonCountryInput.clicks()
                .subscribe {
                    activity?.supportFragmentManager?.let { fm ->
                        val countrySelectFragment = CountrySelectFragment.newInstance(binding.phoneNumberEditText.getIso())
                        fm.beginTransaction()
                                .add(
                                        R.id.activeSessionFragmentContainer,
                                        countrySelectFragment,
                                        "COUNTRY_SELECTED_FRAGMENT"
                                )
                                .addToBackStack(null)
                                .commit()
                    }
                }
        disposables addOptional subscription
    }

    /**
     * A null ISO is ignored. An empty one falls back to the default country through
     * applyCountryIso.
     */
    private fun onCountryChanged(iso: String?) {
        iso?.run {
            applyCountryIso(iso)
        }
    }

    /**
     * Both switch states are read at the moment of the click.
     */
    private fun onConfirmClick(
        editTextPhone: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat
    ) {
        requestPhoneWithCode(editTextPhone, swReceipts, swReminders)
    }

    private fun requestPhoneWithCode(
        editTextPhone: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat
    ) {
        // Settings are saved only after the field has given both the full number and the national
        // number. The saved full number is the E.164 number with its country code.
        editTextPhone.withPhoneNumber { phoneWithCode ->
            editTextPhone.withNoCodePhone { phoneNational ->
                viewModel.saveSettings(
                    SmsNewSettings(
                        phoneNational,
                        phoneWithCode,
                        swReceipts.isChecked,
                        swReminders.isChecked
                    )
                )
            }
        }
    }

    private fun createModelObserver() = Observer<ViewEvent> {
        dispatchModel(it)
    }

    /**
     * SmsUiModel fills the number, country and switches, while RestoredState fills only the number
     * and country. The progress events set the bar to VISIBLE or INVISIBLE, and Close removes the
     * screen the same way cancel does.
     */
    private fun dispatchModel(viewEvent: ViewEvent) {
        when (viewEvent) {
            is SmsUiModel -> applyPhoneSettings(viewEvent)
            is RestoredState -> applyPhoneModel(viewEvent)
            is PhoneNumRequiredError -> showError(R.string.sms_mobile_num_required_error)
            is NetworkError -> showServerError()
            is ShowProgress -> showProgress()
            is HideProgress -> hideProgress()
            is Close -> removeSmsFragment()
        }
    }
}
