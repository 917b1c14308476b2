/*
 * Collects an email address on a login screen, checks it locally, then asks the view model to
 * request an initial login token and goes to the email login screen once that request succeeds.
 * onViewBound wires the field, the accept and phone buttons and the keyboard handlers, and
 * observes the view model's error and loading LiveData, which drive the field error, a server
 * error dialog and the button spinner. Two flags in args, "fbAvailable" and "showingFBalert",
 * decide whether the Facebook migration alert is shown and keep it from opening twice. The
 * lateinit fields are filled by Injector.inject in initPayments, and reading them before that
 * throws.
 */
package app.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.dialog.isEmailAddress
import app.events.Analytics
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.hideKeyboard
import app.session.ui.requestFocusAndShowKeyboard
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import app.events.Analytics as Injector
import io.parking.core.data.reObserve
import app.databinding.EmailEntryBinding as ViewGetStartedEmailBinding
import io.parking.core.ui.widgets.LoadingButton
import javax.inject.Inject
import login.LoginNavigator
import park.princeton.R

class GetStartedEmailController: PaymentController {
  companion object Factory {
    /**
     * showingFBalert starts false, so the alert can open on the first bind when fbAvailable is
     * true.
     */
    fun create(fbAvailable: Boolean): GetStartedEmailController {
      val args = Bundle()
      args.putBoolean("fbAvailable", fbAvailable)
      args.putBoolean("showingFBalert", false)
      return GetStartedEmailController(args)
    }
  }

  override val screenName: String = "login_screen_email"

  private val getStartedEmailBinding by controllerViewBinding(ViewGetStartedEmailBinding::bind)

  constructor(): super()

  constructor(args: Bundle): super(args)
  
  @Inject lateinit var navigationEventHandler: LoginNavigator

  @Inject lateinit var viewModel: GetStartedEmailViewModel
  
  fun clearError() {
    getStartedEmailBinding.emailInputLayout.error = null
  }
  
  /**
   * A valid address hides the keyboard and starts the token request. An invalid one refocuses the
   * field and posts INPUT, which observeState turns into the field's error text.
   */
  fun submitEmail() {
    val email = getStartedEmailBinding.emailEditText.text.toString()
    if (email.isEmailAddress()) {
      clearError()
      activity?.let { activity ->
        getStartedEmailBinding.emailEditText.hideKeyboard(activity)
      }

      // The mapped LiveData emits false while loading and on failure, and true on success. Only
      // true logs the event, stores the email and navigates. Each submit observes a new LiveData.
      viewModel.requestEmailLogin(email).observe(this, Observer {
        if (it == true) {
          analytics.logEvent("login_type_email")
          viewModel.setUserEmail(email)
          navigationEventHandler.openEmailLogin(router, email)
        }
      })
    } else {
      activity?.let {
        getStartedEmailBinding.emailEditText.requestFocusAndShowKeyboard()
      }
      // postValue is delivered later on the main thread, so the error shows after this method
      // returns.
      viewModel.errorLiveData.postValue(PhoneLoginViewModel.LoginError.INPUT)
    }
  }

  private fun updateLoading(loading: Boolean?) {
    // A null value, before any loading state has been posted, counts as not loading.
    getStartedEmailBinding.acceptButton.setLoading(loading ?: false)
  }

  /**
   * Returning true consumes the Next action. Other actions return false and get default handling.
   */
  private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = when (actionId) {
    EditorInfo.IME_ACTION_NEXT -> {
      submitEmail()
      true
    }
    else -> false
  }

  // Submits when the Enter key of a hardware keyboard is released
  private fun onEnterKey(view: View, keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
    // ACTION_DOWN returns false and is left to default handling, so one key press submits only
    // once.
    KeyEvent.KEYCODE_ENTER ->
      if (event.action == KeyEvent.ACTION_UP) {
        submitEmail()
        true
      } else {
        false
      }
    else -> false
  }
  
  private fun setupFacebookAlertButtons(
    view: View,
    dialog: AlertDialog?,
    activity: Activity
  ) {
    // Both ids are looked up inside the inflated alert layout, not the screen.
    val fbConfirmButton = view.findViewById<LoadingButton>(R.id.confirm)
    val fbSupportButton = view.findViewById<LoadingButton>(R.id.support)
    bindAlertButtons(fbConfirmButton, fbSupportButton, activity, dialog)
  }
  
  private fun setupEmailField(view: ViewGetStartedEmailBinding) {
    // The button may be null, so clicks() may give null; addOptional keeps the subscription with
    // the others in disposables.
    disposables.addOptional(view.acceptButton.button?.clicks()?.subscribe {
      submitEmail()
    })

    view.emailEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        clearError()
        // Any edit clears the previous error. The clear button shows only for non-blank text, so "
        // " keeps it hidden.
        view.clearButton.visibility = if (s.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
      }
    })

    view.clearButton.setOnClickListener { clearEmailField(view, it) }

  }
  
  private fun clearEmailField(view: ViewGetStartedEmailBinding, it: View) {
    // Clearing fires onTextChanged, which hides the clear button and drops the error.
    view.emailEditText.text?.clear()
  }

  private fun bindAlertButtons(
    fbConfirmButton: LoadingButton,
    fbSupportButton: LoadingButton,
    activity: Activity,
    dialog: AlertDialog?
  ) {
    // Both handlers get the same dialog, so either button closes it.
    fbConfirmButton.button?.setOnClickListener { onDismissFacebookAlert(dialog, it) }
    fbSupportButton.button?.setOnClickListener { onContactSupport(dialog, activity, it) }
  }

  private fun onDismissFacebookAlert(dialog: AlertDialog?, view: View) {
    // Clearing fbAvailable stops onViewBound from showing the alert again when the view is
    // rebound.
    args.putBoolean("fbAvailable", false)
    args.putBoolean("showingFBalert", false)
    dialog?.dismiss()
  }

  private fun onContactSupport(dialog: AlertDialog?, activity: Activity, view: View) {
    // Resets the flags the same way as dismissing, then opens a chooser to send a support email
    // with a fixed subject.
    args.putBoolean("fbAvailable", false)
    args.putBoolean("showingFBalert", false)
    dialog?.dismiss()
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "plain/text"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@parkingapp.example"))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Facebook login migration")
    activity.startActivity(Intent.createChooser(emailIntent, ""))
  }
  
  private fun observeState() {
    // The error is reset to null before observing. The else branch ignores null and any other
    // value.
    viewModel.clearErrorState()
    viewModel.errorLiveData.observe(this, Observer {
      when (it) {
        PhoneLoginViewModel.LoginError.INPUT -> getStartedEmailBinding.emailInputLayout?.error =
          activity?.getString(R.string.error_invalid_email)
        PhoneLoginViewModel.LoginError.SERVER -> showError(R.string.error_receive_code)
        else -> {}
      }
    })
  }

  private fun setupPhoneButton(view: ViewGetStartedEmailBinding) {
    // Phone entry is offered only when the config reports LoginType.BOTH. Otherwise the layout is
    // GONE and no click subscription is made.
    val showPhone = viewModel.isBothLoginMethods()
    view.phoneButtonLayout.visibility = when {
      showPhone -> View.VISIBLE
      else -> View.GONE
    }

    if (showPhone) {
      // Handle phone view click
      disposables.addOptional(view.phoneButton.clicks().subscribe {
        navigationEventHandler.openWelcome(router)
      })
    }

  }

  private var fbAlertDialog: AlertDialog? = null
  private fun showFacebookAlert(){
    // The flag blocks a second dialog. It is set after show and cleared by either alert button or
    // by onDestroyView.
    if(args.getBoolean("showingFBalert")) return
    activity?.let { activity ->
      val dialogBuilder = AlertDialogBuilder(activity)
      val inflater = activity.layoutInflater
      // The root view is passed only for layout params. false keeps the alert view out of the
      // screen hierarchy.
      val alertView = inflater.inflate(R.layout.view_facebook_alert, view as ViewGroup, false)
      fbAlertDialog = dialogBuilder.setView(alertView).create()
      fbAlertDialog?.show()
      args.putBoolean("showingFBalert", true)
      setupFacebookAlertButtons(alertView, fbAlertDialog, activity)
    }

  }
  
  override fun onViewBound(view: View) {
    super.onViewBound(view)
    bindToolbar(getStartedEmailBinding.toolbar)

    observeState()
    setupEmailField(getStartedEmailBinding)
    setupPhoneButton(getStartedEmailBinding)

    viewModel.loadingLiveData.reObserve(this, Observer { updateLoading(it) })

    // This runs after setupEmailField, so the text watcher sees the prefilled address and shows
    // the clear button.
    getStartedEmailBinding.emailEditText.setText(viewModel.userEmail)
    getStartedEmailBinding.emailEditText.setOnEditorActionListener { v, actionId, event ->
      onEditorAction(v, actionId, event)
    }
    getStartedEmailBinding.emailEditText.setOnKeyListener { v, keyCode, event -> onEnterKey(v, keyCode, event) }

    // The flag is read from args, which the alert buttons and onDestroyView update.
    if (args.getBoolean("fbAvailable")) {
      // Show facebook alert for facebook login migration
      showFacebookAlert()
    }

    // Enable keyboard on launch
    activity?.let {
      getStartedEmailBinding.emailEditText.requestFocusAndShowKeyboard()
    }
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    return inflater.inflate(R.layout.view_get_started_email, container, false)
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)
    // Resetting showingFBalert lets the alert open again on the next bind while fbAvailable is
    // still true.
    if (fbAlertDialog?.isShowing == true) {
      fbAlertDialog?.dismiss()
      args.putBoolean("showingFBalert", false)
    }
  }

  override fun initPayments() {
    super.initPayments()
    // Fills navigationEventHandler and viewModel after the base setup.
    Injector.inject(this)
  }

}
