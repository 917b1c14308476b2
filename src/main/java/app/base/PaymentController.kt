/*
 * Base for controller screens that take payments through Google Pay and share toolbar,
 * notification and keyboard helpers. On the first view creation it builds the payments client and
 * the notification queue, then hands layout to createView. onViewBound adds analytics and the
 * merchant description. checkReadyToPay records whether Google Pay can be used, and
 * getLocalizedPaymentTypes reads that flag to keep or drop the Google Pay entry in its sorted,
 * localized list. requestPayment turns an amount into a payment request and passes it to the
 * platform under a result request code, and notifications and subscriptions are cleared when the
 * view is destroyed.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.material.appbar.MaterialToolbar
import analytics.EventLogger
import analytics.FirebaseEventLogger
import app.binding.GooglePayConfig
import app.binding.PaymentRequestType
import app.nav.NavigationChild
import app.nav.NavigationRoot
import app.payment.confirm.ConfirmPaymentController
import io.reactivex.disposables.CompositeDisposable as DisposableScope
import io.parking.core.logging.Logger2
import app.util.PaymentCache
import config2.SonicMerchant
import controller.BaseController
import io.parking.core.data.payments.PaymentOption
import kotlin.math.roundToLong
import notification.NotificationConfig
import notification.NotificationQueue
import org.json.JSONException
import park.princeton.R

abstract class PaymentController : BaseController {
  /**
   * Guards initPayments so the client and queue are built on the first onCreateView only, not
   * again each time the view is recreated.
   */
  private var initialized = false
  /**
   * Set only by the isReadyToPay callback; until that completes it stays false, so Google Pay is
   * left out of the localized payment types.
   */
  private var googlePayReady = false
  /**
   * Null until bindToolbar first inspects the backstack or a saved state supplies it; once set,
   * bindToolbar does not recompute it.
   */
  private var isSwap: Boolean? = null

  val paymentCache = PaymentCache()
  var toolbar: MaterialToolbar? = null
    private set
  private lateinit var paymentsClient: PaymentsClient
  lateinit var sonicMerchant: SonicMerchant
  lateinit var analytics: EventLogger
  private var notificationQueue: NotificationQueue? = null

  open val screenName: String = "base_controller"

  val disposables = DisposableScope()

  constructor() : super()

  constructor(args: Bundle?) : super(args)

  /**
   * Final so subclasses supply layout through createView and cannot skip the one-time payment
   * setup that runs before it.
   */
  final override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup
  ): View {
    if (!initialized) {
      initialized = true
      initPayments()
    }
    return createView(inflater, container)
  }

  /**
   * Restricts the ready-to-pay request to cardsToAllow only when that list is not empty, otherwise
   * GooglePayConfig's own networks stay. Returns the task so callers can attach their own
   * listeners, while the listener added here updates googlePayReady. paymentsClient is lateinit,
   * so initPayments must have created it first.
   */
  fun checkReadyToPay(cardsToAllow: List<String>): Task<Boolean> {
    val isReadyToPayJson = GooglePayConfig().apply {
      if (cardsToAllow.isNotEmpty()) {
        cardNetworks = cardsToAllow.toList()
      }
    }.buildRequest(type = PaymentRequestType.ReadyToPay)
    val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
    val task = paymentsClient.isReadyToPay(request)
    task.addOnCompleteListener { completedTask ->
      try {
        // A null result leaves googlePayReady unchanged, and an ApiException is logged and also
        // leaves it unchanged.
        completedTask.getResult(ApiException::class.java)?.let { isReady ->
          googlePayReady = isReady
        }
      } catch (e: ApiException) {
        Logger2.error(e, "GooglePay: isReadyToPay failed")
      }
    }
    return task
  }

  fun requestPayment(
    amount: Float,
    currency: String,
    country: String,
    cardsToAllow: List<String>
  ) {
    try {
      val pgConfig = GooglePayConfig().apply {
        if (cardsToAllow.isNotEmpty()) {
          cardNetworks = cardsToAllow.toList()
        }
        // Converts major units to a whole number of minor units as a string, for example 9.99
        // becomes 999.0, rounded to 999 and sent as "999".
        totalPrice = amount.times(100).roundToLong().toString()
        countryCode = country
        currencyCode = currency
      }

      // Returns quietly, with no error shown, when no request could be built or no activity is
      // attached.
      val paymentDataRequest = pgConfig.buildRequest(PaymentRequestType.PaymentData) ?: return
      val request = PaymentDataRequest.fromJson(paymentDataRequest.toString())
      val activity = activity ?: return
      // The result comes back through the activity-result path under GOOGLE_PAY_REQUEST, so this
      // controller registers for that code before the task is resolved.
      registerForActivityResult(ConfirmPaymentController.GOOGLE_PAY_REQUEST)
      AutoResolveHelper.resolveTask(
        paymentsClient.loadPaymentData(request),
        activity,
        ConfirmPaymentController.GOOGLE_PAY_REQUEST
      )
    } catch (e: JSONException) {
      // A JSON failure while building the request is shown to the user as a payment-failed
      // notification instead of propagating.
      showError(ConfirmPaymentController.PaymentError.PAYMENT_FAILED.errorString)
    }
  }

  /**
   * Open so subclasses can extend setup; with no activity attached, neither the queue nor the
   * client is created.
   */
  open fun initPayments() {
    activity?.let { activity ->
      notificationQueue = NotificationQueue(activity)
      paymentsClient = GooglePayConfig.createPaymentsClient(activity)
    }
  }

  override fun onViewBound(view: View) {
    super.onViewBound(view)
    // Needs an attached activity at this point; the screen view is logged under screenName each
    // time a view is bound.
    analytics = FirebaseEventLogger(activity!!)
    analytics.logScreenView(activity!!, screenName, null)
    setupMerchant()
  }

  /**
   * Falls back to an empty string when no activity or resources are available, so callers never
   * receive null.
   */
  fun getStringOrEmpty(id: Int): String = activity?.resources?.getString(id)
    ?: ""

  /**
   * Rebuilds the merchant description on every view binding; sonicMerchant is lateinit and is only
   * readable after onViewBound.
   */
  private fun setupMerchant() {
    sonicMerchant = SonicMerchant.MerchantBuilder().apply {
      merchantName("Sample Parking Co")

      city(null)
      country("USA")
      merchantCategoryCodes(arrayOf("MCC 7523"))
      merchantId("")
    }.build()
  }

  /**
   * showBackButton defaults to true only when the router holds more than one controller. The title
   * is always set, a navigation icon wired to navigateBack is installed only with a back button,
   * and the menu is cleared in every case.
   */
  fun bindToolbar(
    toolbar: MaterialToolbar,
    showBackButton: Boolean = router.backstackSize > 1,
    isSwapFee: Boolean = false,
    label: String = "",
    sendAsPresentModal: Boolean = false
  ) {
    val res = resources
    this.toolbar = toolbar.apply {
      this.title = label

      if (showBackButton) {
        // The controller at the top of the backstack decides whether this screen counts as swapped
        // in as a navigation child or root.
        val top = router.backstack.last().controller

        if (isSwap == null) {
          isSwap = top is NavigationChild || top is NavigationRoot
        }
        // Modal or swapped-in screens get a close icon instead of a back arrow
        val (contentDescription, icon) = if (sendAsPresentModal || isSwap == true && !isSwapFee) {
          res?.getString(R.string.content_description_close_button) to
            ContextCompat.getDrawable(activity!!, R.drawable.ic_close)
        } else {
          res?.getString(R.string.content_description_back_button) to
            ContextCompat.getDrawable(activity!!, R.drawable.ic_arrow_back)
        }

        navigationIcon = icon
        navigationContentDescription = contentDescription
        setNavigationOnClickListener { navigateBack() }
      }

      clearToolbarMenu(this)
    }
  }

  open fun navigateBack() {
    // The root of the activity's own router leaves with the activity; a child router's root is
    // popped, which shows its parent again.
    if (router.backstackSize > 1 || parentController != null) {
      popCurrentController()
    } else {
      activity?.onBackPressed()
    }
  }

  /**
   * Open so screens with their own menu can keep or rebuild it after bindToolbar runs.
   */
  open fun clearToolbarMenu(toolbar: MaterialToolbar) {
    toolbar.menu.clear()
  }

  fun popCurrentController() {
    router.popController(this)
  }

  /**
   * Without an activity the configs are dropped; otherwise they are queued and the queue is
   * resumed.
   */
  fun showNotifications(vararg configs: NotificationConfig) {
    activity?.let {
      notificationQueue?.enqueue(*configs)?.resume()
    }
  }

  fun dismissNotification(id: String?) {
    notificationQueue?.cancel(id)
  }

  /**
   * Formats the string resource with the given arguments; when resources are unavailable the error
   * is skipped without any notification.
   */
  fun showError(id: Int, vararg formatArgs: Any) {
    resources?.getString(id, *formatArgs)?.let {
      showNotifications(NotificationConfig.error(it))
    }
  }

  fun showServerError() {
    showError(R.string.server_error)
  }

  fun showQuoteError() = showError(R.string.use_quote_error)

  fun showInfo(id: Int, vararg formatArgs: Any) {
    resources?.getString(id, *formatArgs)?.let {
      showNotifications(NotificationConfig.success(it))
    }
  }

  /**
   * Uses clear rather than dispose, so the same disposables scope can still take subscriptions
   * when a new view is created.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    notificationQueue?.clear()
    disposables.clear()
  }

  override fun onSaveViewState(outState: Bundle) {
    super.onSaveViewState(outState)
    isSwap?.let { args.putBoolean("is_swap", it) }
  }

  override fun onRestoreViewState(savedInstanceState: Bundle) {
    super.onRestoreViewState(savedInstanceState)
    // Restores isSwap only when the key is present, so an absent key keeps whatever value the
    // field already holds.
    if (savedInstanceState.containsKey("is_swap")) {
      isSwap = savedInstanceState.getBoolean("is_swap")
    }
  }

  fun hideKeyboard() {
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
  }

  fun adjustResizeInput() {
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
  }

  abstract fun createView(inflater: LayoutInflater, container: ViewGroup): View

  /**
   * Collapses card network names into one credit-card entry and maps the known types to localized
   * labels. Unknown types are dropped, and so is Google Pay unless googlePayReady is set. The
   * result is then sorted with Google Pay first and PayPal next. Duplicates are kept, so two card
   * network names give two credit-card labels.
   */
  fun getLocalizedPaymentTypes(paymentTypes: List<String>): List<String> {
    val paymentTypeComparator = { a: String, b: String ->
      when {
        a == getStringOrEmpty(R.string.google_pay) -> -1
        b == getStringOrEmpty(R.string.google_pay) -> 1
        a == getStringOrEmpty(R.string.paypal) -> -1
        b == getStringOrEmpty(R.string.paypal) -> 1
        else -> 1
      }
    }

    // Card network names are collapsed into "credit_card".
    val transformed = paymentTypes.map { mapEntry ->
      val cards = PaymentOption.PaymentOptionCreditCards.values()
        .map { it.name.lowercase() }
      if (mapEntry in cards) {
        "credit_card"
      } else {
        mapEntry
      }
    }
    val translatedPaymentTypes = transformed.mapNotNull { paymentType ->
      when (paymentType) {
        PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase() -> {
          if (googlePayReady) {
            getStringOrEmpty(R.string.google_pay)
          } else {
            null
          }
        }
        PaymentOption.PaymentMethodTypes.CREDIT_CARD.name.lowercase() -> {
          getStringOrEmpty(R.string.credit_card)
        }
        PaymentOption.PaymentMethodTypes.PAYPAL.name.lowercase() -> {
          getStringOrEmpty(R.string.paypal)
        }
        else -> null
      }
    }
    return translatedPaymentTypes.toList()
      .sortedWith(Comparator { o, o1 -> paymentTypeComparator(o, o1) })
  }

  companion object
}
