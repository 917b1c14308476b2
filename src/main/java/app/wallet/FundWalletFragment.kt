/*
 * Funds a wallet for a quote and, on success, moves on to the payment confirmation screen.
 * loadOffers loads the quote named by QUOTE_ID, caches it in quote, and turns its offers into
 * WalletItems. A confirm click reads the selected method and wallet data from the shared view
 * models. handlePayment then branches on the method type: card and linked PayPal create the wallet
 * at once, Google Pay goes through requestPayment and resumes in onActivityResult, and unlinked
 * PayPal opens the add-PayPal screen. Every createWallet LiveData is observed by walletObserver,
 * so onWalletResource handles the result.
 */
package app.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.config.ResourceConfig
import app.dialog.formatRoundedCurrency
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.WalletPaymentMethod
import app.payment.confirm.ConfirmPaymentController
import app.payment.confirm.ConfirmPaymentController.PaymentError
import app.wallet.WalletPagerAdapter.WalletItem
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.appbar.CollapsingToolbarLayout
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.offerAcceptedCards
import io.parking.core.data.quote.offerOptions
import io.parking.core.data.wallet.Wallet
import java.util.Locale
import notification.NotificationConfig
import org.json.JSONException
import org.json.JSONObject
import park.princeton.R
import payment.PaymentMethod

/**
 * args must hold QUOTE_ID for loadOffers and the delayed navigation, and may hold
 * FROM_CHECKOUT_CARD_LIST; create fills both.
 */
class FundWalletFragment(args: Bundle) : AbstractWalletController(args) {

    /**
     * Set only by loadOffers; while it is still null, the Google Pay branch of handlePayment does
     * nothing.
     */
    private var quote: Quote? = null

    /**
     * These lateinit views are assigned in onViewBound, so touching them before the view is bound
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingBar: ProgressBar
    private lateinit var fundWalletContainer: LinearLayout
    private lateinit var appBar: View

    override val screenName = PageKey
    /**
     * A getter, not an initializer, so confirmClickListener, which is declared further down, is
     * read on access and not while the object is still being built.
     */
    override val buttonClickListener: View.OnClickListener
        get() = confirmClickListener

    override fun createView(inflater: LayoutInflater, container: ViewGroup) =
            inflater.inflate(R.layout.view_new_wallet_only,  container, false)

    /**
     * paymentSelector and confirmButton are inherited fields that are bound here alongside this
     * class's own views; the toolbar title is blanked and the selector label is replaced with the
     * funding-source text.
     */
    override fun onViewBound(view: View) {
        super.onViewBound(view)
        loadingBar = view.findViewById(R.id.loading)
        fundWalletContainer = view.findViewById(R.id.fundWalletContainer)
        paymentSelector = view.findViewById(R.id.paymentSelector)
        confirmButton = view.findViewById(R.id.confirmButton)
        appBar = view.findViewById(R.id.appBar)
        appBar.findViewById<CollapsingToolbarLayout>(
                R.id.collapsing_toolbar).title=""
        paymentSelector.findViewById<TextView>(
                R.id.paymentTypeLabel).text = getStringOrEmpty(R.string.funding_source)

    }

    /**
     * Bundle.getLong returns 0 when QUOTE_ID is absent. A null quote is passed on as
     * callback(null, null) without touching the cached quote.
     */
    override fun loadOffers(callback: (items: List<WalletItem>?, quote: Quote?) -> Unit) {
        viewModel.loadQuote(args.getLong("QUOTE_ID")).observe(this) { quote ->
            if (quote == null) {
                callback(null, quote)
                return@observe
            }

            this.quote = quote

            // Options without an offer are dropped, so three options of which one has no offer
            // give two items; each item takes the method selected at the moment the quote arrives.
            callback(quote.offerOptions.mapNotNull {
                it.offer?.let { offer ->
                    WalletItem(
                            offerId = offer.id,
                            type = PaymentOption.PaymentOptionKeys.OFFER.name,
                            currency = quote.currency,
                            balance = it.getOfferBalance(),
                            cost = it.getOfferCost(),
                            title = offer.name,
                            null,
                            selectedMethod = viewModel.selectedMethod.value)
                }
            }, quote)
        }

    }

    override fun bindOfferList(view: View, walletItems: List<WalletItem>) { /* NOOP */ }

    /**
     * discountValue is not used here; the balance is formatted once and shown both on its own and
     * inside the wallet_text string.
     */
    override fun bindOfferItem(view: View, currency: String, discountValue: Float?, balance: Float) {
        fundWalletContainer.visibility = VISIBLE
        val formattedBalance = formatRoundedCurrency(balance, currency, activity!!)
        val walletText = resources?.getString(R.string.wallet_text, formattedBalance)
        view.findViewById<TextView>(R.id.walletFunded).text = formattedBalance
        view.findViewById<TextView>(R.id.walletText).text = walletText
        view.findViewById<TextView>(R.id.fundWalletText).text = resources?.getString(R.string.wallet_fund)
        confirmButton.getButton()?.text = resources?.getString(R.string.wallet_fund_confirm)
    }

    /**
     * The confirm button becomes INVISIBLE rather than GONE, so it keeps its layout space, while
     * the selector and fund container collapse.
     */
    private fun showLoadingState(view: View) {
        confirmButton.setLoading(true)
        paymentSelector.visibility = GONE
        confirmButton.visibility = INVISIBLE
        appBar.visibility = INVISIBLE
        fundWalletContainer.visibility = GONE
    }

    /**
     * Nothing happens if the view is gone or either the method or the wallet data is missing; a
     * missing payment item shows an error, falling back to the literal text when resources are
     * null.
     */
    private fun onFundClick(clickedView: View?) {
        val view = this.view ?: return
        val paymentMethod = viewModel.selectedMethod.value
        val walletItem = paymentSharedViewModel.getWalletData()

        if (paymentMethod != null && walletItem != null) {
            if (paymentSelector.paymentItem == null) {
                showNotifications(NotificationConfig.error(resources?.getString(R.string.error_payment_type_required)
                        ?: "Please select a valid payment type to continue"))
                return
            }
            handlePayment(view, paymentMethod, walletItem)

        }
    }

    /**
     * With SUCCESS but no view or no data, the loading bar keeps its current visibility.
     */
    private fun onWalletResource(resource: Resource<Wallet>) {
        when (resource.status) {
            Status.SUCCESS -> {
                view?.let { container ->
                    resource.data?.let { wallet ->
                        loadingBar.visibility = GONE
                        showFundedSuccess(container, wallet)
                    }
                }
            }
            Status.ERROR -> {
                loadingBar.visibility = GONE
                // The failure flag is set on the shared view model before popping, so the previous
                // screen can read it.
                purchaseWalletSharedViewModel.walletPurchaseFailed.value = true
                popCurrentController()
            }
            Status.LOADING -> loadingBar.visibility = VISIBLE
        }
    }

    /**
     * The balance and currency come from the returned wallet, not from the quote.
     */
    private fun showFundedSuccess(view: View, wallet: Wallet) {
        view.findViewById<View>(R.id.successImage).visibility = VISIBLE
        val walletFunded = view.findViewById<TextView>(R.id.walletFunded)
        walletFunded.visibility = VISIBLE

        val balance = wallet.balance
        val currency = wallet.offer.currency
        val formatRoundedCurrency = formatRoundedCurrency(balance, currency, activity!!)

        view.findViewById<TextView>(R.id.balance).text = formatRoundedCurrency
        walletFunded.text = resources?.getString(R.string.wallet_funded, formatRoundedCurrency)

        // Sets the processing flag only when the screen was opened from the checkout card list.
        if (args.getBoolean("FROM_CHECKOUT_CARD_LIST")) {
            paymentSharedViewModel.setProcessing(true)
        }

        // Zone, space and vehicle are read when the 2000 ms delay fires, not when it is posted. A
        // missing zone gives id 0 and empty strings; the space number falls back to the vehicle
        // plate, then to an empty string.
        Handler(Looper.getMainLooper()).postDelayed({

            val zoneData = purchaseWalletSharedViewModel.zone
            val zoneId = zoneData?.id ?: 0L
            val zoneName= zoneData?.name ?: ""
            val zoneNumber = zoneData?.number ?: ""

            val space = purchaseWalletSharedViewModel.space
            val spaceNumber = space?.number?: purchaseWalletSharedViewModel.vehicle
                    ?.licensePlateNumber ?: ""

            navigationHandler.pushPaymentConfirmation(router, args.getLong("QUOTE_ID"),
                    zoneId = zoneId,
                    zoneName = zoneName, zoneNumber = zoneNumber, spaceOrLpn = spaceNumber,
                    isWallet = true)
            // Popping comes after the push, so this screen is removed once confirmation is on the
            // stack.
            popCurrentController()
        }, 2000)

    }

    private fun handlePayment(view: View, paymentMethod: PaymentMethod, paymentItem: WalletItem) {

        when (paymentMethod) {
           is GooglePayPaymentMethod -> {
                // If the first offer has no initial charge, the price falls back to 20.
                quote?.let {
                    val allowedPaymentMethods = it.offerAcceptedCards
                    val rawPrice = it.offerOptions.first().offer?.initialCharge?.value ?: 20f
                    val currency = it.currency
                    // Locale.ROOT keeps the upper-casing independent of the device locale.
                    val gatewayMerchantId = preferences.getCountryIso().toUpperCase(Locale.ROOT)

                    // The outcome arrives in onActivityResult under GOOGLE_PAY_REQUEST.
                    requestPayment(rawPrice, currency, gatewayMerchantId, allowedPaymentMethods)
                }

            }
            is CardPaymentMethod -> {
                showLoadingState(view)
                // Both the wallet amount and the initial charge are the item's cost.
                val amountToPayFromWallet = paymentItem.cost
                val initialCharge = paymentItem.cost
                viewModel.createWallet(paymentItem.offerId, paymentMethod, amountToPayFromWallet, initialCharge)
                        .observe(this, walletObserver)
            }
            is PayPalPaymentMethod -> {
                // A paypalId of 0 means no linked account, so the user is sent to add one for this
                // quote.
                if (paymentMethod.paypalId != 0L) {
                    showLoadingState(view)
                    val amountToPayFromWallet = paymentItem.cost
                    val initialCharge = paymentItem.cost
                    viewModel.createWallet(paymentItem.offerId, paymentMethod, amountToPayFromWallet, initialCharge)
                            .observe(this, walletObserver)
                } else {
                    navigationHandler.pushAddPayPalMethod(router, quote?.id, true, true)
                }
            }
            else -> {
                // Any other method type shows a server error and leaves the screen.
                showServerError()
                popCurrentController()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The request code of the Google Pay payment request. Other codes are ignored here.
            ConfirmPaymentController.GOOGLE_PAY_REQUEST -> when (resultCode) {
                // The token is read from paymentMethodData.tokenizationData.token; a missing key
                // throws JSONException, which is caught below and shown as a payment failure.
                Activity.RESULT_OK -> data?.let { intent ->
                    try {
                        PaymentData.getFromIntent(intent)?.let { paymentData ->
                            paymentData.toJson()?.let { json ->
                                val token = JSONObject(json)
                                        .getJSONObject("paymentMethodData")
                                        .getJSONObject("tokenizationData")
                                        .getString("token")

                                // The wallet is purchased only after the token has been submitted,
                                // using the method and wallet data held in the shared view model.
                                // The method with the exchanged token is posted, so it is read once
                                // that post has landed; a failed exchange leaves it without a token.
                                paymentSharedViewModel.updatePaymentWithGPayToken(token).invokeOnCompletion { cause ->
                                    view?.post {
                                        val paymentType = paymentSharedViewModel.getSelectedMethod().value
                                        // For example, a GooglePayPaymentMethod whose gPayToken is
                                        // an empty string counts as having no token and shows the
                                        // failure.
                                        val hasToken = paymentType is WalletPaymentMethod && paymentType.wallet.gPayToken != null ||
                                            paymentType is GooglePayPaymentMethod && paymentType.gPayToken.isNotEmpty()
                                        if (cause != null || !hasToken) {
                                            showError(PaymentError.PAYMENT_FAILED.errorString)
                                            return@post
                                        }
                                        // Re-read because the view may have been destroyed between
                                        // the token exchange and this post.
                                        val view = this.view ?: return@post
                                        val walletItem = paymentSharedViewModel.getWalletData()

                                        if (paymentType != null && walletItem != null) {
                                            showLoadingState(view)
                                            // The same cost is passed as the wallet amount and the
                                            // initial charge.
                                            val amount = walletItem.cost
                                            viewModel.createWallet(walletItem.offerId, paymentType,
                                                amount, amount)
                                                    .observe(this, walletObserver)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        showError(PaymentError.PAYMENT_FAILED.errorString)
                    }
                }
                // Result code 1 shows the failure; any other code, including RESULT_CANCELED, is
                // ignored.
                1 -> {
                    showError(PaymentError.PAYMENT_FAILED.errorString)
                }
            }
        }
    }

    /**
     * Built from method references during construction, so each fragment instance keeps a single
     * listener and observer.
     */
    private val confirmClickListener = View.OnClickListener(this::onFundClick)

    private val walletObserver = Observer(this::onWalletResource)

    companion object {
        private const val PageKey = "purchase_wallet"

        // A null quoteId leaves QUOTE_ID unset, so later reads get 0.
        fun create(quoteId: Long?, fromCheckoutCardList : Boolean): FundWalletFragment {

            return FundWalletFragment(Bundle().apply {
                quoteId?.let { putLong("QUOTE_ID", it) }
                putBoolean("FROM_CHECKOUT_CARD_LIST", fromCheckoutCardList)
            })
        }
    }
}
