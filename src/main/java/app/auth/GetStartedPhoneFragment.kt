/*
 * Collects a phone number with a country selector, then either opens the code screen at once or
 * first requests a login and opens it only on success. onViewBound wires everything: it resets the
 * view model's error, binds the input and email views, observes the error and loading state,
 * restores the saved phone and country, and may show the migration alert. The country in use,
 * taken from the view model's stored ISO, the operator preference or the country picker callback,
 * is kept in currentCountryISO and also set on the phone field. Two flags in the args bundle
 * record whether the alert is still offered and whether it is on screen.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.config.ResourceConfig
import u9.CountrySelectController
import app.dialog.getFlagDrawable
import app.events.Analytics
import login.LoginNavigator
import app.nav.handler.RouterNavigator
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.hideKeyboard
import app.session.ui.requestFocusAndShowKeyboard
import io.parking.core.data.reObserve
import app.databinding.PhoneNumberEntryBinding as ViewGetStartedPhoneBinding
import io.parking.core.ui.widgets.LoadingButton
import javax.inject.Inject
import park.princeton.R

class GetStartedPhoneFragment : PaymentController,
    CountrySelectController.CountrySelectedListener {
    companion object {
        private const val ARG_FB_AVAILABLE = "fbAvailable"
        private const val ARG_SHOWING_FB_ALERT = "showingFBalert"

        /**
         * Only the availability flag is stored here, so the showing flag reads as false until
         * showFacebookAlert sets it.
         */
        fun newInstance(fbAvailable: Boolean): GetStartedPhoneFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARG_FB_AVAILABLE, fbAvailable)
            return GetStartedPhoneFragment(bundle)
        }
    }

    constructor() : super()

    constructor(args: Bundle) : super(args)

    @Inject
    lateinit var viewModel: PhoneLoginViewModel

    @Inject
    lateinit var onBoardingNavigationHandler: LoginNavigator

    @Inject
    lateinit var mainNavigationHandler: RouterNavigator

    @Inject
    lateinit var preferences: ResourceConfig

    override val screenName = "login_screen_phone"

    val getStartedPhoneBinding by controllerViewBinding(ViewGetStartedPhoneBinding::bind)

    /**
     * Kept so that onDestroyView can dismiss a dialog still on screen when the view goes away.
     */
    private var facebookAlertDialog: AlertDialog? = null

    /**
     * Assigned in onViewBound before any listener that reads it is bound; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var currentCountryISO: String

    /**
     * Undoes the INPUT error state, which sets an error on the wrapper and hides the label.
     */
    private fun clearPhoneError() {
        getStartedPhoneBinding.phoneWrapper.error = null
        getStartedPhoneBinding.phoneNumberLabel.visibility = View.VISIBLE
    }

    private fun submitPhoneNumber() {
        clearPhoneError()
        // With no country set on the field, the ISO becomes an empty string instead of null.
        getStartedPhoneBinding.phoneNumberEditText.iso.orEmpty().let { iso ->
            getStartedPhoneBinding.phoneNumberEditText.withPhoneNumber { e164 ->
                // Both the login request and the code screen put the "+" before the number.
                val phoneNumber = e164.removePrefix("+")
                // The ISO is saved before either branch, so a returning view restores it through
                // getUserIso.
                viewModel.setUserIso(iso)
                // When the code screen is enabled, navigation happens at once with true; otherwise
                // a login request is made first and the flag passed on is false.
                if (preferences.isShowReceiveCodeScreen()) {
                    onBoardingNavigationHandler.openPhoneLogin(router, phoneNumber, iso, true)
                } else {
                    getStartedPhoneBinding.phoneNumberEditText.withNoCodePhone { noCodePhone ->
                        viewModel.requestPhoneLogin(phoneNumber).observe(this@GetStartedPhoneFragment) { loggedIn ->
                            if (loggedIn == true) {
                                analytics.logEvent("login_type_phone")
                                // Stores the value passed by withNoCodePhone, not the number
                                // stripped of its plus.
                                viewModel.setUserPhone(noCodePhone)
                                onBoardingNavigationHandler.openPhoneLogin(router, phoneNumber, iso, false)
                            }
                        }

                    }
                }
            }
        }
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View = inflater.inflate(R.layout.view_get_started_phone, container, false)

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        bindToolbar(getStartedPhoneBinding.toolbar)

        // Set before bindPhoneInputViews, because the country picker click passes this value
        // along.
        currentCountryISO = viewModel.getOperatorPreference()

        // Cleared before the observer below is attached, so an error kept from an earlier view is
        // not shown again.
        viewModel.clearError()

        bindPhoneInputViews(view)
        bindEmailButton(view)

        viewModel.getError().observe(this) { error ->
            when (error) {
                PhoneLoginViewModel.LoginError.INPUT -> {
                    // resources can be null when the controller has no activity, and then the
                    // error text is empty.
                    getStartedPhoneBinding.phoneWrapper.error =
                        resources?.getString(R.string.invalid_phone_number) ?: ""
                    getStartedPhoneBinding.phoneNumberLabel.visibility = View.INVISIBLE
                }
                PhoneLoginViewModel.LoginError.SERVER -> {
                    showError(R.string.error_receive_code)
                }
                else -> Unit
            }
        }
        // A null loading value counts as not loading.
        viewModel.isLoading().reObserve(this) { loading ->
            getStartedPhoneBinding.acceptButton.setLoading(loading ?: false)
        }

        getStartedPhoneBinding.phoneNumberEditText.setText(viewModel.getPhone())
        val existingIso = viewModel.getUserIso()
        // A stored ISO wins over the operator preference, and an empty string counts as none. For
        // example, if getUserIso returns "" and the preference is "US", then "US" is used. Either
        // path also focuses the field and shows the keyboard.
        if (existingIso.isNotEmpty()) {
            onCountrySelected(existingIso)
        } else {
            onCountrySelected(currentCountryISO)
        }

        // The availability flag decides whether the alert is offered; showFacebookAlert itself
        // checks the showing flag.
        if (args.getBoolean(ARG_FB_AVAILABLE)) {
            showFacebookAlert()
        }

        // Returns the insets with the system window part consumed.
        view.setOnApplyWindowInsetsListener { _, insets -> insets.consumeSystemWindowInsets() }
    }

    private fun bindPhoneInputViews(view: View) {
        // Each subscription is added to disposables. A click hides the keyboard and pushes the
        // picker with this controller as the listener, so the choice comes back through
        // onCountrySelected.
        disposables addOptional getStartedPhoneBinding.selectCountryButton.clicks()
            .subscribe {
                view.hideKeyboard(activity as Context)
                mainNavigationHandler.pushCountryPicker(
                    router,
                    this,
                    currentCountryISO
                )
            }

        // If the loading button has no inner button, no subscription is made.
        disposables addOptional getStartedPhoneBinding.acceptButton.button?.clicks()
            ?.subscribe { submitPhoneNumber() }

        getStartedPhoneBinding.phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Any edit removes a shown error; the clear button is hidden while the text is null or
            // blank.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearPhoneError()
                getStartedPhoneBinding.clearButton.visibility =
                    if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
            }
        })

        getStartedPhoneBinding.phoneNumberEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true consumes the Done action; other actions fall through to the
                // default handling.
                EditorInfo.IME_ACTION_DONE -> {
                    submitPhoneNumber()
                    view.hideKeyboard(activity as Context)
                    true
                }
                else -> false
            }
        }

        getStartedPhoneBinding.clearButton.setOnClickListener { getStartedPhoneBinding.phoneNumberEditText.text?.clear() }
    }

    private fun bindEmailButton(view: View) {
        // The email button opens help, and it is shown and subscribed only when isBothOperators is
        // true.
        val isBothOperators = viewModel.isBothOperators()

        getStartedPhoneBinding.emailButtonLayout.visibility = if (isBothOperators) View.VISIBLE else View.GONE
        if (isBothOperators) {
            disposables addOptional getStartedPhoneBinding.emailButton.clicks()
                .subscribe { onBoardingNavigationHandler.openHelp(router) }
        }
    }

    private fun showFacebookAlert() {
        // Stops a second dialog while one is already recorded as showing.
        if (args.getBoolean(ARG_SHOWING_FB_ALERT)) {
            return
        }
        // Without an activity nothing is shown and the showing flag stays unchanged.
        activity?.let {
            val builder = AlertDialogBuilder(it)
            val inflater = it.layoutInflater
            val alertView = inflater.inflate(R.layout.view_facebook_alert, view as ViewGroup, false)
            facebookAlertDialog = builder.setView(alertView).create()
            facebookAlertDialog?.show()
            // Set only after show, so the flag matches a dialog that is really on screen.
            args.putBoolean(ARG_SHOWING_FB_ALERT, true)
            bindFacebookAlertButtons(alertView, facebookAlertDialog, it)
        }
    }

    private fun bindFacebookAlertButtons(view: View, dialog: AlertDialog?, activity: Activity) {
        val confirmButton = view.findViewById<LoadingButton>(R.id.confirm)
        val supportButton = view.findViewById<LoadingButton>(R.id.support)
        setFacebookAlertListeners(confirmButton, supportButton, activity, dialog)
    }

    private fun setFacebookAlertListeners(
        confirmButton: LoadingButton,
        supportButton: LoadingButton,
        activity: Activity,
        dialog: AlertDialog?
    ) {
        confirmButton.button?.setOnClickListener {
            // Both buttons clear both flags, so the alert is not offered again by this controller.
            args.putBoolean(ARG_FB_AVAILABLE, false)
            args.putBoolean(ARG_SHOWING_FB_ALERT, false)
            dialog?.dismiss()
        }
        supportButton.button?.setOnClickListener {
            args.putBoolean(ARG_FB_AVAILABLE, false)
            args.putBoolean(ARG_SHOWING_FB_ALERT, false)
            dialog?.dismiss()
            // Let the user e-mail support about the login migration
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@vendor.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Facebook login migration")
            activity.startActivity(
                Intent.createChooser(
                    emailIntent,
                    ""
                )
            )
        }
    }

    /**
     * A null code is ignored. This is called both by the picker and by onViewBound, and it updates
     * the flag image, the field's ISO and the focus together.
     */
    override fun onCountrySelected(isoCode: String?) {
        isoCode?.let {
            currentCountryISO = it
            getStartedPhoneBinding.countryButtonImage.setImageDrawable(getFlagDrawable(
                activity as Context,
                it
            ))
            getStartedPhoneBinding.phoneNumberEditText.iso = it
            getStartedPhoneBinding.phoneNumberEditText.requestFocusAndShowKeyboard()
        }
    }

    override fun initPayments() {
        super.initPayments()
        // Called after the parent's setup, passing this controller to Analytics.inject.
        Analytics.inject(this)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // A dialog left showing is dismissed and its flag cleared. The availability flag stays
        // true, so the next onViewBound shows the alert again.
        if (facebookAlertDialog?.isShowing == true) {
            facebookAlertDialog?.dismiss()
            args.putBoolean(ARG_SHOWING_FB_ALERT, false)
        }
    }
}
