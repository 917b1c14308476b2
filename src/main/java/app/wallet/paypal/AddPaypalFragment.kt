/*
 * Adds PayPal as a payment method by loading a PayPal page in a WebView and reacting to where that
 * page ends up. Once the view is bound, it asks PayPalViewModel for a token, appends it to a
 * configured base URL and loads it; an error closes the screen. Each finished page load hides the
 * loader and checks the URL for success or cancel markers. On success it can record PayPal in an
 * activity-scoped selection, then either opens a space screen or expands the card list and closes
 * itself.
 */
package app.wallet.paypal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.payment.PayPalPaymentMethod
import app.payment.confirm.SelectedPaymentSharedViewModel
import app.payments.PaymentsViewModel
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import app.databinding.PaypalBinding as ViewAddPaypalBinding
import javax.inject.Inject
import park.princeton.R

class AddPaypalFragment(args: Bundle) : PaymentController(args) {

    @Inject
    lateinit var viewModel: PayPalViewModel
    private lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel //shared instance with the activity
    private lateinit var cardListSharedViewModel: PaymentsViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mainNavigationEventHandler: RouterNavigator

    private var quoteId: Long? = null

    override val screenName = "account_add_paypal"

    companion object Factory {
        /**
         * Only non-null arguments are stored, so a missing quoteId or isWalletOnly reads back
         * later as 0 or false, the Bundle defaults.
         */
        fun newInstance(
            quoteId: Long?,
            fromPurchaseWallet: Boolean,
            isWalletOnly: Boolean?
        ): AddPaypalFragment {
            val bundle = Bundle()
            if (quoteId != null) {
                bundle.putLong("quote_id", quoteId)
            }
            bundle.putBoolean("from_purchase_wallet", fromPurchaseWallet)
            isWalletOnly?.let {
                bundle.putBoolean("is_wallet_only", it)
            }

            return AddPaypalFragment(bundle)
        }
    }

    private val binding by controllerViewBinding(ViewAddPaypalBinding::bind) //::bind returns a ViewBinding object for the view
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup
    ): View = inflater.inflate(R.layout.view_add_paypal, container, false)


    // the loading state is observed but not shown on this screen
    private val booleanObserver = Observer<Boolean> { }

    private fun handleCancel() {
        popCurrentController()
    }

    private fun handlePaymentSuccess() {
        // From the purchase flow, PayPal becomes the shared selection. With a quote, it pushes
        // space details (wallet-only) or the parking space and returns before any pop. Without a
        // quote, it falls through to expanding the card list and popping, the same as outside the
        // purchase flow.
        if (args.getBoolean("from_purchase_wallet")) {
            paymentSharedViewModel.setSelectedPaymentMethod(PayPalPaymentMethod(0))
            if (args.getBoolean("is_wallet_only")) {
                quoteId?.let {
                    mainNavigationEventHandler.pushSpaceDetails(
                        router,
                        it, this@AddPaypalFragment, true, true
                    )
                    return
                }
            } else {
                quoteId?.let {
                    mainNavigationEventHandler.pushParkingSpace(router,
                        it, this@AddPaypalFragment, true, true)
                    return
                }
            }
            cardListSharedViewModel.expanded.value = true
            popCurrentController()
            return
        }
        cardListSharedViewModel.expanded.value = true
        popCurrentController()
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding.title.text = activity?.getString(R.string.add_payment)
        bindToolbar(binding.toolbar)
        viewModel.isLoading.reObserve(this, booleanObserver)

        // Bundle.getLong gives 0 when the key is absent, so 0 means no quote: quote_id 42 gives
        // 42, while no key, or a stored 0, gives null.
        quoteId = if (args.getLong("quote_id") != 0L) args.getLong("quote_id") else null

        // A success without a token does nothing, and a loading or null resource is ignored.
        viewModel.getPayPalToken().observe(this) {
            when (it?.status) {
                Status.SUCCESS -> {
                    // Turns lowercase %2d escapes in the token back into hyphens before it is
                    // appended; an uppercase %2D is left as is.
                    it.data?.token?.let { url ->
                        loadPaypalPage(url.replace("%2d", "-"))
                    }
                }
                Status.ERROR -> {
                    popCurrentController()
                }
                else -> Unit
            }
        }
    }

    private fun loadPaypalPage(url: String) {
        val webView = binding.paypalWebview
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The loader is looked up and hidden after every finished page load, not only the
                // first.
                val webViewLoader = this@AddPaypalFragment.view?.findViewById<LinearLayout>(R.id.webViewLoader)
                webViewLoader?.visibility = View.GONE

                // Success is checked first, so a URL with both markers counts as success; any
                // other page leaves the screen open.
                if (url?.contains("paypal_success=1") == true) {
                    handlePaymentSuccess()
                } else if (url?.contains("paypal_canceled=1") == true) {
                    handleCancel()
                }
            }
        }

        // Cookies are accepted through the process-wide CookieManager, and JavaScript is enabled
        // for the loaded page.
        CookieManager.getInstance().setAcceptCookie(true)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        webView.loadUrl(getStringOrEmpty(R.string.paypalUrl) + url)
    }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
        // the view models are scoped to the hosting activity
        val hostActivity = activity as FragmentActivity? ?: throw Exception("Invalid Activity")
        paymentSharedViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(SelectedPaymentSharedViewModel::class.java)
        // Uses the default factory, unlike the selection view model above.
        cardListSharedViewModel = ViewModelProvider(hostActivity).get(PaymentsViewModel::class.java)
    }
}
