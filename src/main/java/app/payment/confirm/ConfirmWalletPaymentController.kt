/*
 * Runs the confirm screen for wallet-based parking payments. It binds the first payment option's
 * fees, can switch the screen to a one-page wallet carousel for wallet-only quotes, and routes the
 * confirm button down one of several paths: choosing a payment type, a reload-fee dialog when
 * recharges are needed, a Google Pay request, or startPaymentConfirm. The view fields are lateinit
 * and are filled in onViewBound, so bindQuote, onWalletOnlyConfirmed and confirmPayment must run
 * after it. Wallet and selected-method state live in paymentSharedViewModel, and reloadWallet
 * writes an updated wallet back into both.
 */
package app.payment.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import app.binding.PreferencesStore
import app.checkout.bindTimeView
import app.checkout.setupNewWalletButton
import app.checkout.showWalletReloadDialog
import app.dialog.BottomSheetBuilder
import app.dialog.formatAmount
import app.dialog.formatRoundedCurrency
import app.payment.GooglePayPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.WalletPaymentMethod
import app.wallet.WalletPagerAdapter
import db.ReloadAmountDialog
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isFullyValidated
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.quote.offerAcceptedCards
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.ChargeOptions
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletPurchaseData
import io.parking.core.data.wallet.allAcceptedOfferPaymentTypes
import io.parking.core.data.wallet.paymentSelectorItem
import io.parking.core.ui.widgets.fees.FeeView
import java.util.Locale
import park.princeton.R

/**
 * Specialises ConfirmPaymentController for wallet payments and takes its arguments from the Bundle
 * built by newInstance.
 */
class ConfirmWalletPaymentController(args: Bundle) : ConfirmPaymentController(args) {

    companion object {
        /**
         * Packs the screen's inputs into a Bundle under fixed string keys; isLorvoTor is stored as
         * BUNDLE_IS_QUICK_PARK and fromLorvoTor as BUNDLE_FROM_QUICK_PARK.
         */
        fun newInstance(
            zoneId: Long,
            zoneName: String,
            zoneNumber: String,
            spaceOrLPN: String,
            quoteId: Long,
            sessionId: Long?,
            isLorvoTor: Boolean,
            smsEnabled: Boolean?,
            fromActiveSessions: Boolean,
            fromLorvoTor: Boolean,
            addedCardId: Long?,
            showMultipleWalletOffers: Boolean,
            locationType:String,
            isCommercialZoneSelected: Boolean,
        ): ConfirmWalletPaymentController {

            val args = Bundle()
            args.putLong("BUNDLE_QUOTE_ID", quoteId)
            args.putLong("BUNDLE_ZONE_ID", zoneId)
            args.putString("BUNDLE_ZONE_NAME", zoneName)
            args.putString("BUNDLE_SPACE_OR_LPN", spaceOrLPN)
            args.putString("BUNDLE_ZONE_NUMBER", zoneNumber)
            args.putBoolean("BUNDLE_IS_QUICK_PARK", isLorvoTor)
            args.putBoolean("BUNDLE_SHOW_MULTIPLE_WALLET_OFFERS", showMultipleWalletOffers)
            args.putString("BUNDLE_LOCATION_TYPE", locationType)

            // smsEnabled, sessionId and addedCardId are written only when non-null, so a null
            // leaves the key absent rather than storing a default.
            smsEnabled?.let {
                args.putBoolean("BUNDLE_ZONE_SMS_ENABLED", it)
            }
            sessionId?.let {
                args.putLong("BUNDLE_SESSION_ID", it)
            }
            args.putBoolean("BUNDLE_FROM_ACTIVE_SESSIONS", fromActiveSessions)
            args.putBoolean("BUNDLE_FROM_QUICK_PARK", fromLorvoTor)
            addedCardId?.let {
                args.putLong("BUNDLE_ADDED_CARD_ID", it)
            }
            args.putBoolean("isCommercialZoneSelected", isCommercialZoneSelected)

            return ConfirmWalletPaymentController(args)
        }
    }

    private lateinit var totalFeeContainer: LinearLayout
    private lateinit var totalFee: TextView
    private lateinit var feeView: FeeView
    private lateinit var carouselContainer: LinearLayout
    private lateinit var carousel: ViewPager
    private lateinit var feesDeductionText: TextView

    /**
     * Created once, so the confirmClickListener getter returns the same instance on every access;
     * it always passes confirmButton to confirmPayment, whichever view was clicked.
     */
    private val clickListener = View.OnClickListener { confirmPayment(confirmButton) }

    override val confirmClickListener: View.OnClickListener get() = clickListener

    /**
     * Does nothing without a wallet; otherwise it shows the wallet as a single carousel page with
     * zero cost and the manage-wallet action enabled.
     */
    override fun onWalletOnlyConfirmed() {
        val wallet = paymentSharedViewModel.getWallet() ?: return

        var list = listOf(
            WalletPagerAdapter.WalletItem(
                offerId = wallet.offer.id,
                type = "",
                currency = wallet.offer.currency,
                balance = wallet.balance,
                cost = 0f,
                title = wallet.offer.name,
                color = null,
                selectedMethod = wallet.paymentSelectorItem,
                showManageWallet = true
            )
        )

        // Making carouselContainer visible also changes the test at the top of confirmPayment, so
        // later confirms skip the payment-type chooser.
        paymentSelector.visibility = View.GONE
        carousel.visibility = View.VISIBLE
        carouselContainer.visibility = View.VISIBLE
        feesDeductionText.visibility = View.VISIBLE

        view?.findViewById<ConstraintLayout>(R.id.manageWalletContainer)?.visibility = View.VISIBLE

        // The shadow is hidden only while the content sits at the top (scrollY 0) and is shown as
        // soon as it scrolls.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            nestedScrollView.findViewById<View>(R.id.shadow).visibility =
                if (scrollY == 0) View.INVISIBLE else View.VISIBLE
        })

        // Stays null when the controller has no view, in which case the carousel keeps its
        // existing padding.
        val resources = view?.resources
        var padding: Int? = null
        resources?.let {
            padding = resources.getDimension(R.dimen.padding).toInt()
        }

        // With clipToPadding off, neighbouring pages draw into the left and right padding; no top
        // padding is applied.
        carousel.clipToPadding = false
        padding?.let { carousel.setPadding(it, 0, it, it) }
        carousel.pageMargin = carousel.resources.getDimension(R.dimen.page_margin).toInt()

        // Each call creates and attaches a new adapter, and its event stream only reacts to
        // MANAGE_WALLET.
        applicationContext?.let { context ->
            paymentHandler = WalletPagerAdapter(context)
            carousel.adapter = paymentHandler
            paymentHandler?.setItems(list)
            paymentHandler?.getEvents()?.subscribe { event ->
                when (event.type) {
                    WalletPagerAdapter.CarouselEvent.EventType.MANAGE_WALLET -> showManageWalletSheet()
                    else -> {}
                }
            }
        }
    }

    /**
     * Only the first payment option is used. If it has no items, the total container's visibility
     * and text are left as they were; a null total sets the text to null.
     */
    override fun bindQuote(quote: Quote, view: View) {
        val items = quote.paymentOptions?.firstOrNull()?.items
        val total = quote.paymentOptions?.firstOrNull()?.total

        items?.let {
            totalFeeContainer.visibility = View.VISIBLE

            totalFee.text = total?.let { total ->
                formatAmount(total.toFloat(), quote.currency, activity!!)
            }

            feeView.setFeesWithTotal(quote.currency, items, null)
        }

        // The time view and the new-wallet button are bound whether or not fee items exist.
        bindTimeView(quote, view)
        setupNewWalletButton(quote, view)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // These lookups fill the lateinit fields used by every other method, so they must follow
        // super.onViewBound.
        totalFeeContainer = view.findViewById(R.id.totalFeeContainer)
        totalFee = view.findViewById(R.id.totalFee)
        feeView = view.findViewById(R.id.feeView)
        carouselContainer = view.findViewById(R.id.carouselContainer)
        carousel = view.findViewById(R.id.carousel)
        feesDeductionText = view.findViewById(R.id.feesDeductionText)
    }

    open fun confirmPayment(view: View) {
        // No payment type chosen yet: route to the wallet flow or let the user pick one
        if (paymentSelector.visibility == View.GONE && viewModel.quote.value?.isFullyValidated != true && carouselContainer.visibility == View.GONE) {
            // A missing quote counts as not wallet-only.
            val isWalletOnly = viewModel.quote.value?.isWalletOnly ?: false
            val list = getPaymentTypes(isWalletOnly)
            // A wallet-only quote with saved cards or PayPal goes to the parking-space screen for
            // the current quote; the method returns even when currentQuoteId is null.
            if (isWalletOnly && (!cards.isNullOrEmpty() || hasPaypal))  {
                viewModel.currentQuoteId?.let {
                    mainNavigationEventHandler.pushParkingSpace(router, it, this, true)
                }
                return
            }

            // With a single type there is nothing to choose, so it starts immediately.
            if (list.size < 2) {
                startPaymentType(list.first(), isWalletOnly)
                return
            }


            activity?.let { activity ->
                val bottomSheetBuilder = BottomSheetBuilder(activity)
                bottomSheetBuilder.bodyLayoutRes = null
                bottomSheetBuilder.items = list

                // The clicked position indexes the same list, and each entry is treated as a
                // String.
                bottomSheetBuilder.itemClickListener = { _, position ->
                    startPaymentType(bottomSheetBuilder.items.get(position) as String, isWalletOnly)
                }

                bottomSheetBuilder.build().show()
                bottomSheetBuilder.build()
            }

            return
        }

        // Reached once a selector or carousel is showing or the quote is fully validated.
        val paymentMethod = paymentSharedViewModel.getSelectedMethod().value
        val preferenceStore = PreferencesStore(sharedPreferences)
        val isGooglePay = paymentMethod is GooglePayPaymentMethod
        // The Google Pay preference is rewritten on every confirm, set to false for any other
        // method.
        preferenceStore.isGooglePreferredPaymentMethod = isGooglePay

        // The extendingSession flag decides whether the offer is used when counting recharges.
        val autoRechargesCount = viewModel.countRecharges(paymentMethod, useOffer = extendingSession)
        if (autoRechargesCount > 0) {
            // Recharges are needed: show the reload fee before paying
            val googleMethod = paymentMethod as SavedWalletPaymentMethod
            val chargeOption = googleMethod.savedWallet.offer.chargeOptions.firstOrNull()
            chargeOption?.let {
                // The fee scales with the count; for example, 3 recharges at a fee of 0.35 give
                // 1.05, which is then formatted as rounded currency.
                val fees = autoRechargesCount * chargeOption.fee
                val formattedAmount = formatRoundedCurrency(
                    fees, googleMethod.savedWallet.offer.currency, activity!!
                )
                googleMethod.savedWallet.thirdParty?.let {
                    // A saved wallet counts as Google Pay when thirdParty equals the lowercase
                    // name of the GOOGLEPAY enum value.
                    if (googleMethod.savedWallet.thirdParty == PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase(
                            Locale.ROOT)) {
                        showWalletReloadDialog(this,formattedAmount) {
                            val acceptedCards = googleMethod.savedWallet.offer.acceptedCards
                            // The request's amount and currency are read back from this object
                            // rather than passed directly.
                            val purchaseData = WalletPurchaseData(
                                null, "", 0L, "", googleMethod.savedWallet.offer.currency, fees, 0f, "", null, null
                            )
                            requestPayment(purchaseData.balance, purchaseData.currency, operatorPreferences.getCountryIso().uppercase(Locale.ROOT), acceptedCards)
                        }
                        // Returning here keeps the general reload dialog below from also
                        // appearing.
                        return
                    }
                }

                // This second reload dialog is shown for every wallet with a charge option other
                // than a Google Pay one.
                showWalletReloadDialog(this, formattedAmount) {

                    val wallet = paymentSharedViewModel.getWallet()
                    val quote = viewModel.quote.value

                    // A wallet-only quote whose wallet has no card, PayPal id or third party has
                    // no funding source, so instead of paying it marks the wallet pending and
                    // opens payment selection.
                    if (quote != null && quote.isWalletOnly && wallet != null && wallet.card == null && wallet.paypal_id == null && wallet.thirdParty == null) {
                        viewModel.quote.value?.let { quote ->
                            paymentSharedViewModel.setWalletPending(true)
                            // Set before navigating so the next quote update is skipped.
                            skipNextQuoteUpdate = true
                            val isWalletOnly = quote.isWalletOnly

                            mainNavigationEventHandler.pushPaymentSelection(
                                router,
                                this,
                                true,
                                isWalletOnly,
                                wallet.paymentSelectorItem,
                                wallet.allAcceptedOfferPaymentTypes
                            )
                        }
                    } else
                        startPaymentConfirm(view)
                }
            }

            // Payment only continues from a dialog callback; if the wallet has no charge options,
            // confirming does nothing.
            return
        } else {
            val walletMethod = paymentMethod as? WalletPaymentMethod

            // Neither the selected method nor the wallet's card type is Google Pay, so the
            // standard confirm flow runs.
            if (walletMethod?.wallet?.cardType != "googlepay" && !isGooglePay) {
                startPaymentConfirm(view)
                return
            }

            val acceptedCards = this.viewModel.quote.value?.offerAcceptedCards ?: listOf()
            // Google Pay as the method charges the quote's first total in the quote currency; a
            // googlepay wallet charges its balance in the wallet currency.
            val amount = if(isGooglePay){viewModel.quote.value?.paymentOptions?.firstOrNull()?.total!!}else{
                walletMethod?.wallet?.balance!!
            }
            val currency = if(isGooglePay){viewModel.quote.value?.currency!!}else{
                walletMethod?.wallet?.currency!!
            }
            // Locale.ROOT keeps the uppercased country code independent of the device locale.
            requestPayment(amount, currency, operatorPreferences.getCountryIso().uppercase(Locale.ROOT), acceptedCards)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_confirm_wallet_payment, container, false)
    }

    /**
     * Offers two wallet actions in a bottom sheet; the clicked entry is matched by its string
     * text, not its position.
     */
    private fun showManageWalletSheet() {
        activity?.let { ctx ->
            val builder = BottomSheetBuilder(ctx).apply {
                val items = listOf(
                    getStringOrEmpty(R.string.update_funding_source),
                    getStringOrEmpty(R.string.adjust_reload_amount)
                )
                iconRes = R.drawable.money
                title = resources?.getString(R.string.manage_wallet)
                bodyLayoutRes = R.layout.view_setup_wallet_alert
                itemLayoutRes = R.layout.view_menu_item_centered
                this.items = items
                // The label lets each early return leave only this click handler.
                itemClickListener = setItemClickListener@{ _, position ->
                    val item = this.items[position]
                    if (item == getStringOrEmpty(R.string.update_funding_source)) {
                        // Without a quote or wallet the tap is ignored.
                        val quote = viewModel.quote.value ?: return@setItemClickListener
                        skipNextQuoteUpdate = true
                        val wallet = paymentSharedViewModel.getWallet() ?: return@setItemClickListener
                        mainNavigationEventHandler.pushPaymentSelection(
                            router,
                            this@ConfirmWalletPaymentController,
                            true,
                            quote.isWalletOnly,
                            wallet.paymentSelectorItem,
                            wallet.allAcceptedOfferPaymentTypes
                        )
                    } else if (item == getStringOrEmpty(R.string.adjust_reload_amount)) {
                        val acitivty = activity ?: return@setItemClickListener
                        val wallet = paymentSharedViewModel.getWallet() ?: return@setItemClickListener
                        // Picking an entry reloads with chargeOptions at that index. On amount
                        // entry the dialog lists offerChargeOptions and preselects the one
                        // matching the current rechargeAmount, giving -1 when none matches.
                        ReloadAmountDialog
                            .create(
                                acitivty,
                                onItemSelected = { newValue ->
                                    reloadWallet(
                                        wallet,
                                        wallet.offer.chargeOptions[newValue]
                                    )
                                },
                                onAmountEntered = {
                                    setOptions(wallet.offer.offerChargeOptions)
                                    selectedIndex =
                                        wallet.offer.offerChargeOptions.indexOfFirst { option ->
                                            option.value == wallet.rechargeAmount
                                        }
                                }
                            ).show()
                    }
                }
            }
            builder.build().show()
            builder.build()
        }
    }

    /**
     * Changes only the recharge amount: the wallet id, payment item and autoRecharge flag are sent
     * unchanged. A null option resends the current rechargeAmount, and a wallet without a
     * paymentSelectorItem is not updated.
     */
    private fun reloadWallet(wallet: Wallet, options: ChargeOptions?) {
        val paymentItem = wallet.paymentSelectorItem ?: return
        viewModel.updateWallet(
            wallet.id,
            paymentItem,
            wallet.autoRecharge,
            options?.value ?: wallet.rechargeAmount
        ).reObserve(this) { resource ->
            when (resource.status) {
                // A success without data only clears the loading state.
                Status.SUCCESS -> {
                    confirmButton.loading = false
                    resource.data?.let { updated ->
                        paymentSharedViewModel.setSelectedPaymentMethod(SavedWalletPaymentMethod(updated))
                        paymentSharedViewModel.setWallet(updated)
                    }
                }
                // Errors clear the loading state before the server error is shown.
                Status.ERROR -> {
                    confirmButton.loading = false
                    showServerError()
                }
                // The confirm button shows loading until SUCCESS or ERROR arrives.
                Status.LOADING -> {
                    confirmButton.loading = true
                }
                else -> {}
            }
        }
    }
}
