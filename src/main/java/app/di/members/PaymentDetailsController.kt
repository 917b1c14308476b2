/*
 * Drives a screen where the user confirms a wallet purchase: it shows the selected payment method
 * and the wallet fees, and on submit it creates the wallet through PaymentDetailsViewModel.
 * Selections are shared with other screens through an activity-scoped PaymentSharedViewModel.
 * initPayments obtains that view model and the binders in onViewBound then read it, so
 * initPayments has to run first. A submit click goes through submitPayment to a LiveData whose
 * status drives the button spinner, an error message, or a card-brand animation followed by
 * navigating back. Two private PaymentCache extensions turn the Sonic listener callbacks into
 * plain lambdas.
 */
package app.di.members

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.ViewPaymentDetailsBinding
import app.events.Analytics
import login.LoginNavigator
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.confirm.SelectedPaymentSharedViewModel as PaymentSharedViewModel
import app.session.ui.addOptional
import com.jakewharton.rxbinding2.view.clicks
import app.session.ui.showVisaBranding
import sonic.SonicEnvironment
import sonic.TrackSoundType
import app.util.PaymentCache
import app.wallet.WalletPagerAdapter
import config2.SonicMerchant
import sonic.listener.CompletionListener
import sonic.listener.PrepareListener
import com.sylatix.sonic.widget.SonicView
import com.visa.SensoryBrandingView
import io.parking.core.data.Status
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.ui.widgets.fees.FeeView
import java.util.Locale
import javax.inject.Inject
import notification.NotificationConfig
import park.princeton.R
import payment.PaymentMethod

class PaymentDetailsController(args: Bundle) : PaymentController(args) {

  /**
   * Returned as screenName; it is private and nothing in this class reassigns it.
   */
  private var onboardingFlowName = "payment_details_onboarding"
  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
  @Inject lateinit var onBoardingNavigationEventHandler: LoginNavigator
  @Inject lateinit var userSettings: UserSettingsProvider
  @Inject lateinit var viewModel: PaymentDetailsViewModel
  private lateinit var paymentSharedViewModel: PaymentSharedViewModel
  private val paymentDetailsBinding by controllerViewBinding(ViewPaymentDetailsBinding::bind)
  override val screenName: String
      get() = onboardingFlowName

  /**
   * Starts wallet creation and reacts to each status update. The charge amount is the shared
   * charge option when one is set, otherwise the wallet item's cost, so a cost of 20 with no
   * charge option charges 20.
   */
  private fun submitPayment(view: View,
                            walletItem: WalletPagerAdapter.WalletItem,
                            paymentMethod: CardPaymentMethod) {
      val offerId = walletItem.offerId
      viewModel.createWalletLiveData(offerId, paymentMethod, walletItem.cost, paymentSharedViewModel.getChargeOptions()?.value ?: walletItem.cost)
              .observe(this@PaymentDetailsController, Observer { walletResource ->
                  when (walletResource.status) {
                      // The spinner stays on until a branding animation finishes or an error
                      // arrives.
                      Status.LOADING -> {
                          paymentDetailsBinding.submitButton.loading = true
                      }
                      Status.SUCCESS -> {
                          // Once a user id is emitted, onboarding is recorded as completed for
                          // that user; a null id is skipped.
                          viewModel.userIdLiveData
                                  .observe(this@PaymentDetailsController,
                                           Observer { userId ->
                                               userId?.let {
                                                   userSettings.setOnboardingFlowCompleted(userId, true)
                                               }
                                           })
                          // Only the exact lowercase type "mastercard" gets the Sonic animation;
                          // every other type, including a differently cased one, takes the Visa
                          // branch.
                          if ("mastercard" == paymentMethod.card.type) {
                              view.findViewById<SensoryBrandingView>(R.id.sensoryBranding)?.visibility = View.GONE
                              view.findViewById<SonicView>(R.id.masterSensoryBranding)?.visibility = View.VISIBLE
                              // Going back waits for both callbacks. The track is prepared first,
                              // then the animation plays in masterSensoryBranding, and only when
                              // it completes is the spinner cleared and the screen left.
                              paymentCache.startSonic(TrackSoundType.SOUND_AND_ANIMATION, "checkout", SonicEnvironment.PRODUCTION, sonicMerchant, activity as Context) {
                                  paymentCache.showSonic(view.findViewById<SonicView>(R.id.masterSensoryBranding)) {
                                      paymentDetailsBinding.submitButton.loading = false
                                      onBoardingNavigationEventHandler.goBack(router)
                                  }
                              }
                          } else {
                              // The two branding views are alternatives, so the unused one is
                              // hidden first.
                              view.findViewById<SonicView>(R.id.masterSensoryBranding)?.visibility = View.GONE
                              // If sensoryBranding is not found, the callback never runs, so the
                              // spinner stays on and no navigation happens.
                              view.findViewById<SensoryBrandingView>(R.id.sensoryBranding)?.let {
                                  it.showVisaBranding(
                                                   activity,
                                                   paymentMethod.card,
                                                   {
                                                       paymentDetailsBinding.submitButton.loading =
                                                           false
                                                       onBoardingNavigationEventHandler.goBack(
                                                           router)
                                                   })
                              }
                          }
                      }
                      // On failure the spinner stops so the button can be pressed again after the
                      // server error is shown.
                      Status.ERROR -> {
                          paymentDetailsBinding.submitButton.loading = false
                          showServerError()
                      }
                  }
              })
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
      val view: View = inflater.inflate(R.layout.view_payment_details, container, false)
      return view
  }

  /**
   * Resolves the shared view model from the hosting activity so that selections made on other
   * screens of that activity are seen here. Without an activity it throws instead of leaving the
   * lateinit field unset.
   */
  override fun initPayments() {
    super.initPayments()
    Analytics.inject(this)
    val activity = activity
    if (activity != null) {
      paymentSharedViewModel = ViewModelProvider(activity as FragmentActivity, viewModelFactory)[PaymentSharedViewModel::class.java]
      return
    }
    throw Exception("Invalid Activity")
  }

    /**
     * paymentSharedViewModel must already be set by initPayments, because both binders below read
     * it and reading a lateinit before it is assigned throws.
     */
    override fun onViewBound(view: View) {
    super.onViewBound(view)
    bindToolbar(paymentDetailsBinding.toolbar, showBackButton = true)
    bindPaymentItems(view)
    bindFees(view)
  }

  private fun bindPaymentItems(view: View) {
      paymentSharedViewModel.getSelectedMethod().observe(this) { paymentMethod ->
            paymentDetailsBinding.paymentSelector.paymentItem = paymentMethod
      }
      // The card observer writes this value and the submit click handler reads it. It stays null
      // until a card value is emitted.
      var paymentItem: PaymentMethod? = null
      paymentSharedViewModel.getSelectedCard().observe(this) { cardVal ->
          // A wallet purchase made with Google Pay or PayPal keeps its own item instead of the card
          val selectedMethod = paymentSharedViewModel.getSelectedMethod().value?.paymentData?.walletItem?.cardType
          // The enum names are lowercased with Locale.ROOT so the match against cardType does not
          // depend on the device locale; GOOGLEPAY becomes "googlepay".
          val googlePay = PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.toLowerCase(Locale.ROOT)
          val paypal = PaymentOption.PaymentMethodTypes.PAYPAL.name.toLowerCase(Locale.ROOT)
          paymentItem = when(selectedMethod) {
              googlePay -> GooglePayPaymentMethod("")
              paypal -> PayPalPaymentMethod(0L)
              else ->  CardPaymentMethod(cardVal)
          }
          paymentDetailsBinding.paymentSelector.paymentItem = paymentItem
      }
      // Read once at bind time; later changes to the shared wallet data do not reach the handlers
      // below.
      val walletItem = paymentSharedViewModel.getWalletData()
      paymentDetailsBinding.paymentSelector.setOnClickListener {
          // The option list comes from the bundle written by createWithOptions and is null if that
          // key was never set.
          onBoardingNavigationEventHandler.openFilteredTarget(router, this, walletItem?.selectedMethod, args.getStringArrayList("WALLET_PAYMENT_OPTIONS"))
      }
      // When the binding has no button, the subscription passed to addOptional is null.
      disposables.addOptional(paymentDetailsBinding.submitButton.button?.clicks()?.subscribe{
          // Submitting needs both a payment item and wallet data. If either is missing, the same
          // required-payment-type error is shown, with a literal fallback text when resources is
          // null.
          paymentItem?.let {
              walletItem?.let {
                  submitPayment(view, walletItem, paymentItem as CardPaymentMethod)
              } ?: kotlin.run {
                  showNotifications(NotificationConfig.error(resources?.getString(R.string.error_payment_type_required)
                          ?: "Please select a valid payment type to continue"))
              }
          } ?: kotlin.run {
              showNotifications(NotificationConfig.error(resources?.getString(R.string.error_payment_type_required)
                      ?: "Please select a valid payment type to continue"))
          }
      })
  }

  private fun bindFees(view: View) {
        val walletItem = paymentSharedViewModel.getWalletData()
        // Without wallet data the fees show a cost of 0 and an empty currency title.
        val cost = walletItem?.cost ?: 0f
        val feeTitle = walletItem?.currency ?: ""
        // Funds and balance both get the same cost, so a cost of 25 gives two lines of 25 and a
        // total of 25.
        val lineItems: MutableList<LineItem> = mutableListOf(LineItem(FeeView.FeeType.WALLET_FUNDS.toString(), cost), LineItem(FeeView.FeeType.WALLET_BALANCE.toString(), cost))
        paymentDetailsBinding.feeView.setFeesWithWalletTotal(feeTitle, lineItems, cost)
    }

    companion object Factory {
    /**
     * Stores the options under the key that bindPaymentItems reads when it opens the payment
     * selector.
     */
    fun createWithOptions(walletPaymentOptions: List<String>): PaymentDetailsController {
      val bundle = Bundle()
      bundle.putStringArrayList("WALLET_PAYMENT_OPTIONS", ArrayList(walletPaymentOptions))
      return PaymentDetailsController(bundle)
    }
  }
}

/**
 * Prepares the Sonic track and runs [onPrepared] once it is ready to play.
 */
private fun PaymentCache.startSonic(
    type: TrackSoundType,
    cue: String,
    environment: SonicEnvironment,
    merchant: SonicMerchant,
    context: Context,
    onPrepared: () -> Unit
) = playTrack(type, cue, environment, merchant, context, object : PrepareListener {
    // The prepare status is ignored; the callback runs for any status value.
    override fun onPrepared(status: Int) = onPrepared()
})

/**
 * Plays the Sonic animation in [view] and runs [onComplete] when it has finished.
 */
private fun PaymentCache.showSonic(view: SonicView?, onComplete: () -> Unit) =
    animate(view, object : CompletionListener {
        // As with preparing, the completion status is ignored.
        override fun onComplete(status: Int) = onComplete()
    })
