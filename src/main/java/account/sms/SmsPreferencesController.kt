/*
 * Drives an SMS settings screen where the user enters a mobile number, picks a country and toggles
 * receipt and reminder texts, then saves them through an injected view model. After injection,
 * initPayments gives the view model the session id and whatever country and phone pair was
 * restored, or null if none was. On attach, the controller wires the views and subscribes to the
 * view model's state; each event fills the fields, shows an error or progress, or closes the
 * screen. For phone-type users the number and country controls are locked read-only, and saved
 * instance state keeps the typed number and ISO across recreation.
 */
package account.sms

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import analytics.EventLogger
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.dialog.getFlagDrawable
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.session.ui.addOptional
import app.session.ui.throttledClicks as throttleClicks
import app.ui.applyGrayscale
import u9.CountrySelectController.CountrySelectedListener
import io.parking.core.data.user.UserType
import app.databinding.SmsPreferencesBinding as ViewSmsPreferencesBinding
import io.parking.core.ui.widgets.PhoneNumberEditText
import javax.inject.Inject
import park.princeton.R

/**
 * Implements CountrySelectedListener, and this controller is passed to the country picker, which
 * is how onCountrySelected can receive the chosen code.
 */
class SmsPreferencesController(args: Bundle) : PaymentController(args), CountrySelectedListener {
    override val screenName = "account_SMS_settings"

    private val smsPreferencesBinding by controllerViewBinding(ViewSmsPreferencesBinding::bind)

    /**
     * One observer instance is kept in a field so stopObservingViewModel removes the same object
     * that observeViewModel registered; a new lambda on each call could never be removed.
     */
    private val viewModelObserver = createViewModelObserver()
    /**
     * Filled only in onRestoreInstanceState when both saved keys are present, otherwise null;
     * initPayments hands it to the view model as is.
     */
    private var savedCountryPhone: SmsRestoredState?=null

    @Inject
    lateinit var viewModel: SmsSettingsViewModel

    @Inject
    lateinit var mainNavigationEventHandler: RouterNavigator

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.view_sms_preferences, container, false)
        return view
    }

    override fun initPayments() {
        super.initPayments()

        // Injection must come before the next lines, because viewModel is lateinit and reading it
        // earlier throws.
        Analytics.inject(this)
        // "sessionId" is the key written by newInstance; Bundle.getLong gives 0 when the key is
        // absent.
        viewModel.setUserId(args.getLong("sessionId"))
        viewModel.setRestoredState(savedCountryPhone)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // Pausing the activity removes this screen instead of keeping it for the return.
        popCurrentController()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Views are wired before observing so the default country, listeners and switches exist
        // when the state's current value is delivered to the new observer.
        setupViews(smsPreferencesBinding)
        observeViewModel()
        adjustResizeInput()
    }

    private fun observeViewModel() {
        viewModel.getState().observe(this, viewModelObserver)
    }

    private fun stopObservingViewModel() {
        viewModel.getState().removeObserver(viewModelObserver)
    }

    private fun setupViews(binding: ViewSmsPreferencesBinding) {
        // Sets the default ISO and flag first, so the phone field and country picker have a
        // country before any view model state arrives.
        applyCurrentCountry()
        clearBtnListener(binding)
        setupCountryPicker(binding)
        setupPhoneInput(binding)
        setupCancelButton(binding.btnCancel)
        bindSwitchListeners()
    }

    private fun clearBtnListener(binding: ViewSmsPreferencesBinding) {
        binding.rootFrame.setOnClickListener(null)
    }

    private fun applyCurrentCountry() {
        setCountryIso(viewModel.getCountryIso())
    }

    private fun setupPhoneInput(binding: ViewSmsPreferencesBinding) {
        val phoneEditText = binding.phoneNumberEditText
        val clearButton = binding.clearButton

        setupPhoneField(phoneEditText)
        setupClearButton(clearButton, phoneEditText)
        setupConfirmButton(binding.btnConfirm, binding.phoneNumberEditText, binding.swReceipts, binding.swReminders)
    }

    private fun setupPhoneField(phoneEditText: PhoneNumberEditText) {
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Null or blank text paints the clear-button mask white; any other text sets it to
            // color 0, which is transparent. Typing "5" clears the mask, and deleting back to
            // empty makes it white again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isBlank()) {
                    setWhiteBackground()
                } else {
                    clearBackground()
                }
            }
        })
        // For phone-type users setupCountryFields later replaces this listener with one that
        // clears focus.
        phoneEditText.setOnFocusChangeListener { _, focused ->
            if (focused) {
                adjustResizeInput()
            }
        }
        // The click listener also covers a tap on a field that already has focus, where no focus
        // change fires.
        phoneEditText.setOnClickListener {
            adjustResizeInput()
        }
    }

    private fun setupClearButton(clearButton: ImageView, phoneEditText: PhoneNumberEditText) {
        clearButton.setOnClickListener {
            phoneEditText.text?.clear()
        }
    }

    private fun setupConfirmButton(
        confirmButton: View,
        phoneEditText: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat
    ) {
        // A plain listener, not throttled like cancel and the country picker, so each tap starts
        // its own validateAndSave.
        confirmButton.setOnClickListener {
            validateAndSave(phoneEditText, swReceipts, swReminders)
        }
    }

    private fun setupCancelButton(cancelButton: View) {
        // The throttled click subscription is kept in disposables through addOptional, and each
        // click that passes the throttle closes the screen.
        disposables.addOptional(
            cancelButton.throttleClicks()
                .subscribe { closeScreen() }
        )
    }

    private fun bindSwitchListeners() {
        // These listeners only log analytics; the switch states themselves are read at save time.
        // They also fire when applyPreferencesState sets isChecked, so a loaded state that turns
        // receipts on logs "account_SMS_receipts_on".
        smsPreferencesBinding.swReceipts.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                analytics.logEvent("account_SMS_receipts_on")
            } else {
                analytics.logEvent("account_SMS_receipts_off")
            }
        }

        smsPreferencesBinding.swReminders.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                analytics.logEvent("account_SMS_reminders_on")
            } else {
                analytics.logEvent("account_SMS_reminders_off")
            }
        }
    }

    private fun setupCountryPicker(binding: ViewSmsPreferencesBinding) {
        disposables.addOptional(
            binding.selectCountryLayout.throttleClicks()
                .subscribe {
                    // The picker opens on the field's current ISO, falling back to the view
                    // model's country when the field has none.
                    mainNavigationEventHandler.pushCountryPicker(
                        router,
                        this,
                        binding.phoneNumberEditText.iso ?: viewModel.getCountryIso()
                    )
                }
        )
    }

    // Resolves the country code first, then the national number, and saves both with the switch states
    private fun validateAndSave(
        phoneNumberEditText: PhoneNumberEditText,
        swReceipts: SwitchCompat,
        swReminders: SwitchCompat
    ) {
        // An empty field saves the switches with no number (the updater refuses SMS without one).
        if (phoneNumberEditText.isEmptyNumber) {
            // Both number fields are empty strings here, but the switch states are still sent.
            viewModel.saveSettings(SmsNewSettings("", "", swReceipts.isChecked, swReminders.isChecked))
            return
        }
        // The national number is asked for only after the full number is given, so the save runs
        // once both parts resolve; the stored full number is the E.164 number with its code.
        phoneNumberEditText.withPhoneNumber { phoneWithCode ->
            phoneNumberEditText.withNoCodePhone { phoneNational ->
                val settings = SmsNewSettings(
                    phoneNational,
                    phoneWithCode,
                    swReceipts.isChecked,
                    swReminders.isChecked
                )
                viewModel.saveSettings(settings)
            }
        }
    }

    /**
     * SmsUiModel fills the number, country and both switches, while RestoredState fills only
     * country and number, so the switches keep their current state; Close pops the screen and
     * unsubscribes.
     */
    private fun createViewModelObserver(): Observer<ViewEvent> = Observer { model ->
        when (model) {
            is SmsUiModel -> applyPreferencesState(model)
            is RestoredState -> applyPreferencesModel(model)
            is PhoneNumRequiredError -> showError(R.string.sms_mobile_num_required_error)
            is NetworkError -> showServerError()
            is ShowProgress -> showSpinner()
            is HideProgress -> hideSpinner()
            is Close -> closeScreen()
        }
    }

    private fun applyPreferencesModel(model: RestoredState) {
        // Phone-type users get the locked controls before the country and number are written in.
        if(model.userType == UserType.PHONE) {
            setupCountryFields()
        }
        applyCountryIso(model.countryIso)
        setPhoneText(model.phone)
    }

    private fun applyPreferencesState(model: SmsUiModel) {
        if(model.userType == UserType.PHONE) {
            setupCountryFields()
        }
        applyCountryIso(model.userIso)
        // Only the national number goes into the field; the country part comes from the ISO set
        // just before.
        setPhoneText(model.mobileNationalNumber)
        smsPreferencesBinding.swReceipts.isChecked = model.smsReceiptsEnabled
        smsPreferencesBinding.swReminders.isChecked = model.smsRemindersEnabled
    }

    private fun applyCountryIso(iso: String?) {
        // Null or empty falls back to the view model's country; for example, "" saved in
        // onSaveInstanceState when the field had no ISO restores as the default country.
        if (iso == null || iso.isEmpty()) {
            applyCurrentCountry()
        } else {
            setCountryIso(iso)
        }
    }

    private fun setPhoneText(phone: String) {
        if (phone.isEmpty()) {
            smsPreferencesBinding.phoneNumberEditText.text?.clear()
        } else {
            smsPreferencesBinding.phoneNumberEditText.setText(phone)
        }
    }

    private fun setupCountryFields() {
        // Returns without changes when the view is gone; v is the root later used to drop focus.
        val v:View = view ?: return
        TextViewCompat.setTextAppearance(smsPreferencesBinding.phoneNumberEditText, R.style.CustomDeselectedCaptions)
        smsPreferencesBinding.countryButtonImage.applyGrayscale()

        // API 26 and above take the NOT_FOCUSABLE constant; older versions instead turn off
        // touch-mode focus on the flag image and the phone field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            smsPreferencesBinding.phoneLayout.setFocusable(View.NOT_FOCUSABLE)
            smsPreferencesBinding.selectCountryLayout.setFocusable(View.NOT_FOCUSABLE)
        } else {
            smsPreferencesBinding.countryButtonImage.setFocusableInTouchMode(false)
            smsPreferencesBinding.phoneNumberEditText.setFocusableInTouchMode(false)
        }

        // Focus that still reaches the phone layout, field or flag image is dropped by clearing
        // focus on the root view.
        smsPreferencesBinding.phoneLayout.setOnFocusChangeListener { _, _ ->
            v.clearFocus()
        }

        smsPreferencesBinding.phoneNumberEditText.setOnFocusChangeListener { _, _ ->
            v.clearFocus()
        }

        smsPreferencesBinding.countryButtonImage.setOnFocusChangeListener { _, _ ->
            v.clearFocus()
        }

        // The country layout is made non-clickable and non-focusable, so it no longer behaves as a
        // tap target for the picker.
        smsPreferencesBinding.selectCountryLayout.setClickable(false)
        smsPreferencesBinding.selectCountryLayout.setFocusable(false)

        hideClearButton()

        smsPreferencesBinding.phoneNumberEditText.setEnabled(false)
        // On older versions the phone layout also loses touch-mode focus here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            smsPreferencesBinding.phoneLayout.setFocusable(View.NOT_FOCUSABLE)
        } else {
            smsPreferencesBinding.phoneLayout.setFocusableInTouchMode(false)
        }

        // An empty custom hint leaves the disabled field showing only the loaded number.
        smsPreferencesBinding.phoneNumberEditText.setCustomHint("")
    }

    private fun hideClearButton() {
        // Removing the listener as well as hiding the button keeps it from clearing a locked
        // number.
        smsPreferencesBinding.clearButton.setOnClickListener(null)
        smsPreferencesBinding.clearButton
            .visibility = View.INVISIBLE
    }

    private fun setCountryIso(iso: String?) {
        // Needs an attached activity, because the cast of activity to Context fails when it is
        // null.
        smsPreferencesBinding.phoneNumberEditText.iso = iso
        smsPreferencesBinding.countryButtonImage
            .setImageDrawable(getFlagDrawable(activity as Context, iso))
    }

    private fun clearBackground() {
        if (activity != null) {
            // Color 0 is fully transparent; nothing changes while no activity is attached.
            smsPreferencesBinding.clearButtonMask.setBackgroundColor(0)
        }
    }

    private fun setWhiteBackground() {
        val a = activity ?: return
        smsPreferencesBinding.clearButtonMask.setBackgroundColor(ContextCompat.getColor(a, R.color.white))
    }

    private fun showSpinner() {
        smsPreferencesBinding.progressBar.visibility = View.VISIBLE
    }

    private fun hideSpinner() {
        smsPreferencesBinding.progressBar.visibility = View.INVISIBLE
    }

    private fun closeScreen() {
        // Popping first and then removing the observer means no later view model event reaches
        // this controller.
        popCurrentController()
        stopObservingViewModel()
    }

    companion object {
        fun newInstance(sessionId: Long): SmsPreferencesController {
            val args = Bundle()
            // The key must match the one initPayments reads.
            args.putLong("sessionId", sessionId)
            return SmsPreferencesController(args)
        }
    }

    override fun onCountrySelected(code: String?) {
        // A null code keeps the current country; a non-null empty code falls back to the view
        // model's country through applyCountryIso.
        if (code != null) {
            applyCountryIso(code)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null ISO is stored as "", which applyCountryIso later treats as the default country.
        val iso = smsPreferencesBinding.phoneNumberEditText.iso ?: ""
        val phone = smsPreferencesBinding.phoneNumberEditText.text.toString()
        outState.putString("countryIso", iso)
        outState.putString("phone", phone)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val iso:String? = savedInstanceState.getString("countryIso")
        val phone:String? = savedInstanceState.getString("phone")
        // getString returns null for a missing key; onSaveInstanceState writes both keys, so a
        // bundle saved by it always gives a pair.
        if(iso != null && phone!= null) {
            savedCountryPhone = SmsRestoredState(iso, phone)
        }
    }
}
