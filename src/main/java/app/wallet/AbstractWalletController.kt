/*
 * Base controller for a wallet-offer purchase screen. It gets offers and an optional quote from
 * the subclass's loadOffers and shows them in a paged carousel. It keeps the activity-scoped
 * SelectedPaymentSharedViewModel in step with the current offer and payment method. onViewBound
 * fetches the shared view models and observes the selected method and card, then calls
 * observeWalletOffers. That calls setupWalletCarousel, bindOfferItem and bindOfferList, and then
 * observePaymentMethods, which picks a default card or PayPal method and opens the checkout
 * payment list when the selector is tapped. selectedPosition is written by the pager listener and
 * read by that selector handler.
 */
package app.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.PaymentController
import app.config.ResourceConfig
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.WalletPaymentMethod
import app.payment.confirm.ParkingSelectionViewModel
import app.payment.confirm.SelectedPaymentSharedViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedOfferPaymentMethods
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.WalletPurchaseData
import io.parking.core.ui.widgets.LoadingButton
import io.parking.core.ui.widgets.payment.PaymentSelector
import notification.NotificationConfig
import park.princeton.R
import payment.PaymentMethod
import java.util.Locale
import javax.inject.Inject

abstract class AbstractWalletController : PaymentController {

    /**
     * Scoped to the hosting activity and assigned in onViewBound; reading it earlier throws
     * because it is lateinit.
     */
    protected lateinit var purchaseWalletSharedViewModel: ParkingSelectionViewModel

    constructor() : super()
    constructor(args: Bundle) : super(args)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var viewModel: WalletViewModel

    @Inject
    lateinit var navigationHandler: RouterNavigator

    @Inject
    lateinit var preferences: ResourceConfig

    /**
     * Assigned only from a successful loadCards result in observePaymentMethods; reading it before
     * that throws.
     */
    protected lateinit var cards: List<Card>

    /**
     * Created in setupWalletCarousel only when applicationContext is non-null, so every use goes
     * through a safe call.
     */
    protected var offersAdapter: WalletPagerAdapter? = null
        private set
    protected lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel
    /**
     * Index into the offers list, taken from onPageScrolled; it starts at 0, the first offer, and
     * decides which offer's accepted methods the selector lists.
     */
    protected var selectedPosition: Int = 0

    lateinit var paymentSelector: PaymentSelector
    lateinit var confirmButton: LoadingButton

    /**
     * A null or empty offer list makes the screen show an error; a null quote skips payment-method
     * setup entirely.
     */
    abstract fun loadOffers(callback: (List<WalletPagerAdapter.WalletItem>?, Quote?) -> Unit)

    /**
     * Only PayPal, Google Pay and card methods produce a purchase; anything else returns with no
     * change. cardType is "paypal", "googlepay", or the card's own type ("" if it has none), and
     * only cards supply an id. The first amount falls back to cost when balance is null: balance
     * null with cost 20f passes 20f twice.
     */
    open fun purchaseWalletItem(paymentItem: PaymentMethod, walletItem: WalletPagerAdapter.WalletItem) {
        val isPaypal = paymentItem is PayPalPaymentMethod
        val isGooglePay = paymentItem is GooglePayPaymentMethod
        val card = paymentItem as? CardPaymentMethod

        if (!isPaypal && !isGooglePay && card == null) {
            return
        }

        val cardType = when {
            isPaypal -> "paypal"
            isGooglePay -> "googlepay"
            card != null -> card.card?.type ?: ""
            else -> ""
        }

        val id = card?.card?.id

        paymentSharedViewModel.setSelectedPaymentMethod(WalletPaymentMethod(WalletPurchaseData(
                id,
                cardType,
                walletItem.offerId,
                walletItem.type,
                walletItem.currency,
                walletItem.balance ?: walletItem.cost,
                walletItem.cost,
                walletItem.title,
                walletItem.color,
                null
            )))
    }

    /**
     * Subclasses must call this first, because it assigns the views and shared view models that
     * the offer and payment callbacks use.
     */
    @CallSuper
    override fun onViewBound(view: View) {
        super.onViewBound(view)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appBar)

        confirmButton = view.findViewById(R.id.confirmButton)
        paymentSelector = view.findViewById(R.id.paymentSelector)

        val collapsingToolbar = appBar.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        collapsingToolbar.title = activity?.getString(R.string.select_wallet)

        bindToolbar(toolbar)

        // The activity-scoped provider hands every controller in the same activity one shared
        // instance; a null activity throws, and an activity that is not a FragmentActivity fails
        // the cast.
        paymentSharedViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity, viewModelFactory).get(SelectedPaymentSharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        purchaseWalletSharedViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity, viewModelFactory).get(ParkingSelectionViewModel::class.java)
        } ?: throw Exception("Invalid Activity")

        // A null method still clears the selector but leaves this controller's viewModel selection
        // unchanged.
        paymentSharedViewModel.getSelectedMethod().reObserve(this) { method ->
            paymentSelector.paymentItem = method
            method?.let { paymentMethod ->
                viewModel.setSelectedMethod(paymentMethod)
            }
        }

        // The method type comes from the currently selected method's walletItem.cardType and is
        // compared with lower-cased enum names, for example GOOGLEPAY becoming "googlepay".
        paymentSharedViewModel.getSelectedCard().reObserve(this) { card ->
            val isGooglePay = paymentSharedViewModel.getSelectedMethod().value?.paymentData?.walletItem?.cardType ==
                    PaymentOption.PaymentMethodTypes.GOOGLEPAY.name
                .toLowerCase(Locale.ROOT)

            val isPayPal = paymentSharedViewModel.getSelectedMethod().value?.paymentData?.walletItem?.cardType ==
                    PaymentOption.PaymentMethodTypes.PAYPAL.name.toLowerCase(Locale.ROOT)

            val isCreditCard = paymentSharedViewModel.getSelectedMethod().value?.paymentData?.walletItem?.cardType ==
                    PaymentOption.PaymentMethodTypes.CREDIT_CARD.name.toLowerCase(Locale.ROOT)

            var paymentItem: PaymentMethod? = null

            // An unknown or missing type returns without touching the selector. The credit-card
            // branch needs a non-null card, since card!! throws otherwise.
            when {
                isGooglePay -> {
                    // Built from an empty string and 0L rather than from the emitted card.
                    paymentItem = GooglePayPaymentMethod("")
                }
                isPayPal -> {
                    paymentItem = PayPalPaymentMethod(0L)
                }
                isCreditCard -> {
                    paymentItem = CardPaymentMethod(card!!)
                }
                else -> return@reObserve
            }


            paymentSelector.paymentItem = paymentItem
            viewModel.setSelectedMethod(paymentItem)
        }

        // Runs after both shared view models exist, because the offers callback writes wallet data
        // into paymentSharedViewModel.
        observeWalletOffers(view)

        // If the button is null, no click listener is attached.
        confirmButton.button?.setOnClickListener(buttonClickListener)
    }

    abstract val buttonClickListener: View.OnClickListener

    abstract fun bindOfferItem(
        view: View,
        currency: String,
        balance: Float?,
        price: Float
    )

    abstract fun bindOfferList(
        view: View,
        offers: List<WalletPagerAdapter.WalletItem>
    )

    /**
     * For a non-empty list the order is: carousel, then the first offer bound and pushed as wallet
     * data, then the list, then payment methods.
     */
    private fun observeWalletOffers(view: View) {
        loadOffers { offers, quote ->
            if (offers.isNullOrEmpty()) {
                showError(R.string.wallet_offers_loading_failed)
            } else {
                setupWalletCarousel(view, offers)

                offers.firstOrNull()?.let { offerItem ->
                    bindOfferItem(
                        view,
                        offerItem.currency,
                        offerItem.balance,
                        offerItem.cost,
                    )

                    paymentSharedViewModel.setWalletData(offerItem)
                }

                bindOfferList(view, offers)

                observePaymentMethods(view, quote, offers)
            }
        }
    }

    /**
     * With no quote, neither default selection nor the selector's click listener is set up.
     * Defaults use the first offer's accepted methods, while selector taps use the offer at
     * selectedPosition.
     */
    open fun observePaymentMethods(view: View, quote: Quote?, offers: List<WalletPagerAdapter.WalletItem>) {
        if (quote == null) return

        val acceptedPaymentMethods = quote.getAcceptedOfferPaymentMethods(offers[0].offerId)?.paymentMethods ?: ArrayList()

        viewModel.loadCards(false).reObserve(this) { cardData ->
            if (cardData != null && cardData.status == Status.SUCCESS) {

                // cards is refreshed on every success, but the following return keeps any method
                // that is already selected.
                cardData.data?.let { cardsList -> cards = cardsList }

                if (viewModel.selectedMethod.value != null) return@reObserve

                //Logic to find the right payment method item to display for the pager
                //If the user already has a last selected payment id, that card is selected. Else,
                // take the first card in the accepted payment methods
                val selectedCard = if (cardData.data?.find { it.id == viewModel.getLastUsedCardId() } != null) {
                    // If the last-used card id is present, only that card is kept; otherwise cards
                    // whose type is accepted are kept. For example, accepted ["visa"] with cards
                    // [amex, visa] yields visa. The first remaining card becomes the default.
                    cardData.data.filter { it.id == viewModel.getLastUsedCardId() }
                } else cardData.data?.filter { acceptedPaymentMethods.contains(it.type) }

                selectedCard?.let { cards ->
                    if (cards.isNotEmpty()) {
                        val paymentCardItem = CardPaymentMethod(cards.first())
                        paymentSelector.paymentItem = paymentCardItem
                        viewModel.setSelectedMethod(paymentCardItem)

                        //update pager items
                        activity?.let {
                            // Each pager item is copied with the chosen default so every page
                            // shows it; this is skipped while detached or before the adapter
                            // exists.
                            offersAdapter?.setItems(offers.map {
                                it.copy(selectedMethod = paymentCardItem)
                            })
                        }

                    }
                }
            }
        }

        // Applies only when the shared selected card's type is "paypal"; then the user's paypalId
        // replaces whatever the selector showed.
        viewModel.loadUser().reObserve(this) { user ->
            if (user != null && user.status == Status.SUCCESS
                && paymentSharedViewModel.getSelectedCard().value?.type == "paypal"
            ) {

                user.data?.paypalId?.let { paypalId ->
                    val paypalItem = PayPalPaymentMethod(paypalId)
                    paymentSelector.paymentItem = paypalItem
                    viewModel.setSelectedMethod(paypalItem)
                }
            }
        }

        paymentSelector.setOnClickListener {

            // Uses the offer under selectedPosition, so the list matches the page the user is on
            // rather than the first offer.
            val methods = (quote.getAcceptedOfferPaymentMethods(offers[selectedPosition].offerId)?.paymentMethods ?: ArrayList())

            // Passes the quote's zone and id, that offer's accepted methods and the current
            // selection, with this controller as the target.
            navigationHandler.pushCheckoutPaymentList(
                    null,
                    router,
                    quote.zoneId.toLong(),
                    quote.id,
                    methods,
                    null,
                    viewModel.selectedMethod.value,
                    true,
                    this
            )
        }
    }

    open fun setupWalletCarousel(view: View, offers: List<WalletPagerAdapter.WalletItem>) {
        val dotsView = view.findViewById<WormDotsIndicator>(R.id.dots)
        val viewPager = view.findViewById<ViewPager>(R.id.carousel)
        val pagerPadding = view.resources.getDimension(R.dimen.padding).toInt()

        // The dot indicator is hidden when there is only one offer.
        dotsView.isVisible = offers.size > 1

        // With clipToPadding off, the horizontal padding lets neighbouring pages peek in at the
        // sides.
        viewPager.clipToPadding = false
        viewPager.setPadding(pagerPadding, 0, pagerPadding, pagerPadding)
        viewPager.pageMargin = view.resources.getDimension(R.dimen.page_margin).toInt()

        applicationContext?.let { context ->

            offersAdapter = WalletPagerAdapter(context).apply {
                setItems(offers)
            }

            // Tapping a card with no payment method selected shows an error, using fallback text
            // when resources is null; otherwise the tapped offer becomes the shared wallet data.
            offersAdapter?.getEvents()?.subscribe { carouselEvent ->
                when (carouselEvent.type) {
                    WalletPagerAdapter.CarouselEvent.EventType.CARD_TAP -> {
                        if (paymentSelector.paymentItem == null) {
                            showNotifications(
                                    NotificationConfig.error(
                                            resources?.getString(R.string.error_payment_type_required)
                                                    ?: "Please select a valid payment type to continue"
                                    )
                            )
                        }
                        else {
                            paymentSharedViewModel.setWalletData(carouselEvent.data)
                        }
                    }
                    else -> Unit
                }
            }

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // During a drag ViewPager reports the leftmost visible page here, so
                    // selectedPosition follows scrolling, while onPageSelected below pushes the
                    // settled offer.
                    selectedPosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val offer = offers[position]

                    bindOfferItem(view, offer.currency, offer.balance, offer.cost)

                    paymentSharedViewModel.setWalletData(offer)
                }
            })

            // The adapter is attached only once settings either load or fail, so the background
            // flag is applied together with it; a missing flag means backgrounds are shown. The
            // dots are linked after the adapter because the indicator reads the pager's adapter.
            viewModel.appSettingsRepository.observeSettings(true).observe(this) { prefData ->
                if (prefData.status == Status.SUCCESS || prefData.status == Status.ERROR) {
                    viewPager.adapter = offersAdapter

                    offersAdapter?.setCardBackgroundHidden(prefData.data?.isWalletCardBackgroundImageHidden ?: false)

                    dotsView.setViewPager(viewPager)
                }
            }
        }
    }

    /**
     * attachToRoot is false because the container attaches the returned view itself.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_new_wallet, container, false)
    }

    @CallSuper
    override fun initPayments() {
        super.initPayments()

        Analytics.inject(this)
    }

    companion object
}
