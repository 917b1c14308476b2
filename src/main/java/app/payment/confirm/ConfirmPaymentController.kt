package app.payment.confirm

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.PaymentController
import app.checkout.bindSelectedPayment
import app.checkout.finishCheckout
import app.checkout.observeSessionConfirmation
import app.checkout.onSessionPaid
import app.checkout.refreshPaymentViews
import app.checkout.showValidationDialog
import app.checkout.startPaymentFlow
import app.checkout.updatePaymentUi
import app.checkout.useGooglePay
import app.config.ResourceConfig
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.payment.GooglePayPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.wallet.WalletPagerAdapter
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.acceptedCards
import io.parking.core.data.quote.acceptedPaymentTypes
import io.parking.core.data.quote.allAcceptedOfferPaymentTypes
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.isFullyValidated
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.quote.validWallets
import io.parking.core.data.quote.walletFlags
import io.parking.core.data.quote.walletOption
import io.parking.core.data.session.Session
import io.parking.core.data.wallet.Wallet
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.payment.PaymentSelector
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import park.princeton.R
import payment.PaymentMethod

/**
 * Base of the screens that confirm and pay for a quote (the card screen [ConfirmPaymentFragment],
 * the wallet screen [ConfirmWalletPaymentController]): loads the quote named in its arguments and
 * the payment methods it can be paid with, and starts (or extends) the session once the user
 * confirms. The checkout steps themselves are extension functions in app/checkout.
 */
abstract class ConfirmPaymentController(args: Bundle) : PaymentController(args) {

  /**
   * A payment failure: the type the server answers with, and the message shown for it.
   */
  enum class PaymentError(val errorType: String, @StringRes val errorString: Int) {
    PAYMENT_FAILED("Payment Failed", R.string.error_payment_failed),
    AUTO_RECHARGE("Auto Recharge Failed", R.string.error_auto_recharge),
    CARD_DECLINED("Card Declined", R.string.error_card_declined),
    DUPLICATE_TRANSACTION("Duplicate Transaction", R.string.error_duplicate_transaction),
    INVALID_CARD_ADDRESS("Invalid Card Address", R.string.error_invalid_card_address),
    INVALID_EXPIRATION_DATE("Invalid Expiration Date", R.string.error_invalid_expiration_date),
    INVALID_CARD_NUMBER("Invalid Card Number", R.string.error_invalid_card_number),
    INVALID_CARD_TYPE("Invalid Card Type", R.string.error_invalid_card_type),
    REPARK_LOCKOUT("Repark Lockout", R.string.error_repark_lockout),
    QUOTE_EXPIRED("Quote Expired", R.string.error_payment_quote_expired)
  }

  companion object {
    const val BUNDLE_QUOTE_ID = "BUNDLE_QUOTE_ID"
    const val BUNDLE_ZONE_ID = "BUNDLE_ZONE_ID"
    const val BUNDLE_ZONE_NAME = "BUNDLE_ZONE_NAME"
    const val BUNDLE_ZONE_NUMBER = "BUNDLE_ZONE_NUMBER"
    const val BUNDLE_SPACE_OR_LPN = "BUNDLE_SPACE_OR_LPN"
    const val BUNDLE_LOCATION_TYPE = "BUNDLE_LOCATION_TYPE"
    /**
     * Present only when time is added to a session; its presence alone sets extendingSession.
     */
    const val BUNDLE_SESSION_ID = "BUNDLE_SESSION_ID"

    /** The request code PaymentController.requestPayment opens the Google Pay sheet with. */
    const val GOOGLE_PAY_REQUEST = 111
  }

  @Inject
  lateinit var viewModel: SessionPaymentViewModel

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var mainNavigationEventHandler: RouterNavigator

  @Inject
  lateinit var sharedPreferences: SharedPreferences

  lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel
  lateinit var confirmPaymentSharedViewModel: PaymentFlowViewModel
  lateinit var operatorPreferences: ResourceConfig

  lateinit var confirmButton: LoadingButton
  lateinit var paymentSelector: PaymentSelector
  lateinit var newWallet: View
  lateinit var scrollView: NestedScrollView
  val nestedScrollView: NestedScrollView
    get() = scrollView

  var cards: List<Card> = listOf()
  var wallets: List<Wallet> = listOf()
  var hasPaypal = false
  var paymentHandler: WalletPagerAdapter? = null

  /** Whether the wallet convenience-fee note is shown for the current quote. */
  var quoteFlag = false
  var extendingSession = false

  /** Set before leaving for the payment selector: the quote refresh on return is skipped once. */
  var skipNextQuoteUpdate = false

  /** True while no validation request is pending; a pending request's answer applies only while false. */
  var smsEnabled = true

  /** Set when a view is made, until it is attached and bound. */
  private var viewNeedsBinding = false

  /** Set when the Google Pay sheet gave a token: the method carrying it then pays at once. */
  private var googlePayPending = false

  /**
   * Read only while attached: activity!! throws when detached.
   */
  val navigationTint: Int
    get() = ContextCompat.getColor(activity!!, R.color.colorPrimary)

  /** Results of extending a session (adding time). */
  val sessionResultObserver = Observer<Resource<Session>> { resource ->
    when (resource?.status) {
      // A success with no session data does nothing.
      Status.SUCCESS -> resource.data?.let { onSessionPaid(it) }
      Status.ERROR -> showGenericError()
      else -> {}
    }
  }

  abstract val confirmClickListener: View.OnClickListener

  abstract fun bindQuote(quote: Quote, view: View)

  abstract fun onWalletOnlyConfirmed()

  override fun initPayments() {
    super.initPayments()
    Analytics.inject(this)
    val activity = activity as FragmentActivity
    // Both are activity-scoped, so the payment selector screens see the same selection and flow.
    paymentSharedViewModel =
      ViewModelProvider(activity, viewModelFactory).get(SelectedPaymentSharedViewModel::class.java)
    confirmPaymentSharedViewModel = ViewModelProvider(activity).get(PaymentFlowViewModel::class.java)
    operatorPreferences = ResourceConfig(activity)
    extendingSession = args.containsKey(BUNDLE_SESSION_ID)

    // Observed once per controller: the views they touch are the ones of the current view.
    viewModel.isLoadingState.observe(this) { loading -> confirmButton.loading = loading == true }
    viewModel.quote.observe(this) { quote -> quote?.let { onQuote(it) } }
    viewModel.afterSessionState.observe(this) { state -> onAfterSession(state) }
    // PayPal counts as available only when the user has a PayPal id.
    viewModel.loadUser(false).observe(this) { user -> user?.data?.let { hasPaypal = it.paypalId != null } }
    paymentSharedViewModel.getSelectedMethod().observe(this) { method -> onPaymentMethodSelected(method) }
    paymentSharedViewModel.getErrorMessageRes().observe(this) { res -> res?.let { showError(it) } }
    // Set after the observers are in place, so the quote that loads goes through onQuote.
    viewModel.setQuoteId(args.getLong(BUNDLE_QUOTE_ID))
  }

  override fun onViewBound(view: View) {
    super.onViewBound(view)
    confirmButton = view.findViewById(R.id.confirmButton)
    paymentSelector = view.findViewById(R.id.paymentSelector)
    newWallet = view.findViewById(R.id.newWallet)
    scrollView = view.findViewById(R.id.scrollView)
    bindToolbar(view.findViewById(R.id.toolbar), showBackButton = true)

    confirmButton.setButtonText(getStringOrEmpty(if (extendingSession) R.string.extend else R.string.confirm_payment))
    confirmButton.button?.setOnClickListener(confirmClickListener)
    paymentSelector.setOnClickListener { openPaymentSelection() }
    // Consumed by the next attach, which binds this view once.
    viewNeedsBinding = true
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // Only the first attach after a bind goes on.
    if (!viewNeedsBinding) return
    viewNeedsBinding = false
    // A view made again (back from another screen) gets the quote and the selection bound again;
    // the first view is bound when the quote arrives.
    val quote = viewModel.quote.value ?: return
    bindQuote(quote, view)
    // With no selection, the payment views are refreshed from the quote instead.
    paymentSharedViewModel.getSelectedMethod().value?.let { onPaymentMethodSelected(it) } ?: refreshPaymentViews()
  }

  override fun clearToolbarMenu(toolbar: MaterialToolbar) {
    super.clearToolbarMenu(toolbar)
    // A validation code that pays for (part of) the parking is entered from the toolbar.
    toolbar.menu.add(R.string.add_validation_code).setOnMenuItemClickListener {
      showValidationDialog(this)
      // Returning true consumes the click.
      true
    }
  }

  private fun onQuote(quote: Quote) {
    confirmPaymentSharedViewModel.quote = quote
    // The fee note needs both the setting and a wallet option on the quote.
    quoteFlag = viewModel.appSettingsRepository.getSettings().isWalletTransactionConvenienceFeeMessageEnabled && quote.walletOption.isNotEmpty()
    // With no view, the quote is bound at the next attach.
    view?.let { bindQuote(quote, it) }
    // The refresh that follows a return from the payment selector keeps the selection made there.
    if (skipNextQuoteUpdate) {
      // Cleared at once, so only the first refresh after the return is skipped.
      skipNextQuoteUpdate = false
      return
    }
    checkReadyToPay(quote.acceptedCards)
    updatePaymentUi(quote)
  }

  private fun onPaymentMethodSelected(method: PaymentMethod?) {
    // Set before the null check, so a null selection empties the selector.
    paymentSelector.paymentItem = method
    method ?: return
    paymentSelector.visibility = View.VISIBLE
    // A method is chosen: what is left is to pay, whatever set-up label a refresh before it gave.
    confirmButton.setButtonText(getStringOrEmpty(if (extendingSession) R.string.extend else R.string.confirm_payment))
    bindSelectedPayment(method)
    // The token of the Google Pay sheet has come back on the selected method: pay with it.
    val hasToken = method is GooglePayPaymentMethod && method.gPayToken.isNotEmpty() ||
      method is SavedWalletPaymentMethod && method.gPayToken != null
    if (googlePayPending && hasToken) {
      // Cleared before paying, so a later selection with the same token does not pay again.
      googlePayPending = false
      view?.let { startPaymentConfirm(it) }
    }
  }

  private fun onAfterSession(state: PromptState?) {
    state ?: return
    // The session being extended takes precedence over the one just created.
    val sessionId = confirmPaymentSharedViewModel.sessionId ?: viewModel.createdSessionId
    when (state) {
      is DisplaySmsPreferences -> confirmPaymentSharedViewModel.postSuccess(showSms = true)
      is DisplayAppReview -> confirmPaymentSharedViewModel.postSuccess(showAppReview = true)
      else -> confirmPaymentSharedViewModel.postSuccess()
    }
    // Posted before finishCheckout. The router is read before it too, and the pushes below use
    // that value.
    confirmPaymentSharedViewModel.postSessionId(sessionId)
    val router = router
    finishCheckout()
    // The prompt that follows a payment: the SMS preferences of the session, or the app review.
    if (activity?.isFinishing == false) {
      when (state) {
        is DisplaySmsPreferences -> mainNavigationEventHandler.pushCardDetails(router, state.sessionId)
        is DisplayAppReview -> mainNavigationEventHandler.pushSessionDetails(router, state.userId)
        else -> {}
      }
    }
  }

  /** Opens the list of the user's payment methods that the quote accepts, to pick one. */
  private fun openPaymentSelection() {
    val quote = viewModel.quote.value ?: return
    // Google Pay is listed only once its readiness check has passed.
    val googlePay = PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase()
    val googlePayReady = getLocalizedPaymentTypes(listOf(googlePay)).isNotEmpty()
    val methods = quote.getAcceptedPaymentMethods()?.filter { it != googlePay || googlePayReady }
    // Set before leaving, so the refresh on return keeps the choice made in the list.
    skipNextQuoteUpdate = true
    // Nor may the cards the list fetches anew, delivered on return, pick a card over the choice.
    viewModel.cards.removeObservers(this)
    mainNavigationEventHandler.pushCheckoutPaymentList(
      quote.walletFlags.map { it == true },
      router,
      args.getLong(BUNDLE_ZONE_ID),
      quote.id,
      methods,
      quote.validWallets,
      paymentSelector.paymentItem,
      false,
      this
    )
  }

  /** The payment types the quote can be paid with, as the labels the user picks from. */
  fun getPaymentTypes(isWalletOnly: Boolean): List<String> {
    val quote = viewModel.quote.value ?: return listOf()
    val types = if (isWalletOnly) quote.allAcceptedOfferPaymentTypes else quote.acceptedPaymentTypes
    // A type accepted by several offers is listed once.
    return getLocalizedPaymentTypes(types.distinct())
  }

  /** Starts paying with the payment type the user picked (a label from [getPaymentTypes]). */
  fun startPaymentType(type: String, isWalletOnly: Boolean) {
    when (type) {
      // Google Pay is selected; confirming then opens its payment sheet.
      getStringOrEmpty(R.string.google_pay) -> useGooglePay()
      // A card, PayPal or a wallet is picked (or added) from the list of payment methods.
      else -> openPaymentSelection()
    }
  }

  /** Pays the quote with the selected method: starts the session, or extends the session. */
  fun startPaymentConfirm(view: View) {
    val quote = viewModel.quote.value ?: return showQuoteError()
    // A fully validated quote is paid with no method.
    val method = if (quote.isFullyValidated) null else paymentSharedViewModel.getSelectedMethod().value
    viewModel.notifyPaymentStarted(true)
    if (extendingSession) {
      startPaymentFlow(args.getLong(BUNDLE_SESSION_ID), quote, method?.type, viewModel.validationCode, view)
    } else {
      observeSessionConfirmation(method)
    }
  }

  fun showGenericError() = showServerError()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Other requests and a cancelled sheet are ignored.
    if (requestCode != GOOGLE_PAY_REQUEST || resultCode != Activity.RESULT_OK) return
    val paymentData = data?.let { PaymentData.getFromIntent(it) } ?: return
    try {
      // The sheet's token is exchanged for the processor's; the selected method then carries it.
      val token = JSONObject(paymentData.toJson())
        .getJSONObject("paymentMethodData")
        .getJSONObject("tokenizationData")
        .getString("token")
      // Set before the token is handed on, so the selection update it triggers finds the flag and
      // pays.
      googlePayPending = true
      paymentSharedViewModel.updatePaymentWithGPayToken(token)
    } catch (e: JSONException) {
      showError(PaymentError.PAYMENT_FAILED.errorString)
    }
  }
}
