package app.di.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.controllerViewBinding
import app.dialog.formatRoundedCurrency
import login.LoginNavigator
import app.payment.CardPaymentMethod
import db.ReloadAmountDialog
import app.wallet.AbstractWalletController
import app.wallet.WalletPagerAdapter
import app.wallet.WalletPagerAdapter.WalletItem
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.wallet.Offer
import app.databinding.WalletReloadBinding as ViewNewWalletOnboardingBinding
import javax.inject.Inject
import notification.NotificationConfig
import park.princeton.R

/**
 * Onboarding variant of the wallet screen that lists offers, picks a default card and sends the
 * user on to wallet options; it keeps the loaded offers so later callbacks can look them up by
 * offerId.
 */
class WalletOnboardingController
    : AbstractWalletController() {
    val binding by controllerViewBinding(ViewNewWalletOnboardingBinding::bind)

    // Filled only when offers load successfully; stays null until then, so every lookup below
    // falls back or returns early.
    private var offers : List<Offer>? = null
    override var screenName = "select_wallet_onboarding"
    override var buttonClickListener: View.OnClickListener = View.OnClickListener { onContinueClicked() }

    @Inject
    lateinit var onBoardingNavigationEventHandler: LoginNavigator

    override fun loadOffers(callback: (List<WalletItem>?, Quote?) -> Unit) {
        // The LOADING state turns on the confirm button spinner; SUCCESS and ERROR turn it off,
        // and ERROR hands the callback two nulls.
        viewModel.loadOffers().observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    showWalletInfo()
                    binding.confirmButton.setLoading(false)
                    offers = it.data
                    // Each offer becomes one WalletItem with cost from initialCharge.value and
                    // balance from initialCharge.fee, so an offer charging 20 with a fee of 2
                    // yields cost 20 and balance 2; no quote is passed.
                    callback(offers
                            ?.map {offer ->
                                WalletItem(
                                        offerId = offer.id,
                                        type = PaymentOption.PaymentOptionKeys.OFFER.name,
                                        currency = offer.currency,
                                        color = null,
                                        balance = offer.initialCharge.fee,
                                        cost = offer.initialCharge.value, title = offer.name, selectedMethod = null)
                            },
                            null
                    )
                }
                Status.ERROR -> {
                    binding.confirmButton.setLoading(false)
                    callback(null, null)
                }
                Status.LOADING -> {
                    binding.confirmButton.setLoading(true)
                }
            }
        }
    }

    override fun bindOfferItem(view: View, currency: String, amount: Float?, fraction: Float) {
        // do nothing for onboarding
    }

    override fun setupWalletCarousel(view: View, list: List<WalletPagerAdapter.WalletItem>) {
        super.setupWalletCarousel(view, list)
        // Runs after the base setup so that offersAdapter can exist; if it is still null, the call
        // is skipped.
        offersAdapter?.setChicagoStyle(true)
    }

    override fun observePaymentMethods(view: View, quote: Quote?, walletItems: List<WalletPagerAdapter.WalletItem>) {
        // Expects walletItems to be non-empty, because the first item's offerId picks the offer
        // whose payment methods filter the cards.
        val selectedOffer = offers?.find {it.id == walletItems[0].offerId}
        val switcher = paymentSharedViewModel.getSelectedMethod().value
        // A method already chosen in the shared view model wins, and no cards are loaded.
        if (switcher != null){
            paymentSelector.paymentItem = switcher
        }else {
            viewModel.loadCards(true).observe(this) {
                when (it.status) {
                    Status.SUCCESS -> {
                        // With no last-used card id every card is kept; otherwise only the card
                        // whose id matches it survives, so the result holds one card or none.
                        var paymentMethods = it.data?.filter { card -> viewModel.getLastUsedCardId()?.let { card.id == it.toLong() } ?: true }
                        // The offer filter runs after the last-used filter, so a last-used card of
                        // a type the offer does not accept leaves nothing to preselect.
                        if (selectedOffer != null && paymentMethods != null) {
                            val supportedMethods = paymentMethods.filter { pm ->  selectedOffer.paymentMethods.contains(pm.type)   }
                            paymentMethods = supportedMethods
                        }
                        // Only the first remaining card is shown and saved as the selection; if
                        // none remains, the selector stays empty.
                        val paymentMethod = paymentMethods?.firstOrNull()
                        if (paymentMethod != null) {
                            val pm = CardPaymentMethod(paymentMethod)
                            paymentSelector.paymentItem = pm
                            viewModel.setSelectedMethod(pm)
                        }
                    }
                    else -> {}
                }
            }
        }
        paymentSelector.setOnClickListener {
            // Passes the current shared selection and the offer's allowed methods, which are null
            // when no offer matched the first item.
            onBoardingNavigationEventHandler.openFilteredTarget(router, this, paymentSharedViewModel.getSelectedMethod().value, selectedOffer?.paymentMethods)
        }
    }

    override fun bindOfferList(view: View, walletItems: List<WalletItem>) {
        // Does nothing until an offer matching the first item's offerId exists.
        val offer = offers?.find { it.id == walletItems[0].offerId } ?: return
        // A charge option already stored in the shared view model takes priority over the offer's
        // initial charge.
        val initialValue = paymentSharedViewModel.getChargeOptions()?.value ?: offer.initialCharge.value
        binding.reloadAmount.amount.text = formatRoundedCurrency(initialValue, offer.currency, view.context)
        binding.reloadAmount.root.setOnClickListener { picker ->
            val context = picker.context
            ReloadAmountDialog.create(
                    context = context,
                    onItemSelected = { newValue ->
                        val selectedOption = offer.chargeOptions[newValue]
                        binding.reloadAmount.amount.text = formatRoundedCurrency(selectedOption.value, offer.currency, context)
                        paymentSharedViewModel.setChargeOptions(selectedOption)
                    },
                    onAmountEntered = {
                        val chargeOptions = offer.offerChargeOptions
                        setOptions(chargeOptions)
                        val selectedIndex = chargeOptions.indexOfFirst { it.value == (paymentSharedViewModel.getChargeOptions()?.value ?: offer.initialCharge.value) }
                        this.selectedIndex = selectedIndex
                    }
            ).show()

        }
    }

    override fun createView(
            inflater: LayoutInflater,
            container: ViewGroup
    ): View = inflater.inflate(R.layout.view_new_wallet_onboarding, container, false)

    private fun showWalletInfo() {
        val infoText = binding.walletInfoText
        // The app name is put into the wallet_info string; if resources is null, the text is set
        // to null.
        infoText.text = resources?.getString(R.string.wallet_info, activity?.getString(R.string.app_name))
        infoText.visibility = View.VISIBLE
        val paymentSelector = binding.paymentSelector
        paymentSelector.visibility = View.VISIBLE
    }

    private fun onContinueClicked() {
        val paymentSelector = binding.paymentSelector.paymentItem
        if (paymentSelector == null) {
            // A fallback message is used when resources is null.
            val errorMsg =
                    resources?.getString(R.string.error_payment_type_required)
                            ?: "Please select a valid payment type to continue"
            showNotifications(NotificationConfig.error(errorMsg))
            return
        }
        // After the selector check, the method needs both the view model's selected method and the
        // shared wallet data, and it returns without any message if either is missing.
        val selection = viewModel.selectedMethod.value
        val walletData = paymentSharedViewModel.getWalletData()
        if (selection == null || walletData == null) return
        // Only the first offer's acceptedCards are used; a null or empty list shows the
        // loading-failed error instead of navigating.
        val offerTypes = offers?.firstOrNull()?.acceptedCards
        if (offerTypes == null || offerTypes.isEmpty()) {
            showError(R.string.wallet_offers_loading_failed)
        } else {
            onBoardingNavigationEventHandler.openWalletOptions(router, offerTypes)
        }
    }
}
