/*
 * Runs the payment confirmation screen. The factory packs the navigation values into a Bundle for
 * the superclass, bindQuote fills the fee, time and wallet views from a quote, and the confirm
 * button leads into startPayment. startPayment takes one of three paths: it asks for a payment
 * type when the selector is hidden and the quote is not fully validated, it shows a reload dialog
 * when the chosen saved wallet needs recharges, or else it confirms directly or calls
 * requestPayment for Google Pay kinds. feeView and convenienceFeeView are lateinit and set in
 * onViewBound, so bindQuote must not run before it.
 */
package app.payment.confirm

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.PreferencesStore
import app.checkout.showWalletReloadDialog
import app.checkout.bindConvenienceFee
import app.checkout.bindTimeView
import app.checkout.setupNewWalletButton
import app.dialog.BottomSheetBuilder
import app.dialog.formatRoundedCurrency
import app.payment.GooglePayPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.WalletPaymentMethod
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.offerAcceptedCards
import io.parking.core.data.quote.isFullyValidated
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.fees.FeeView
import park.princeton.R

class ConfirmPaymentFragment(args: Bundle) : ConfirmPaymentController(args) {

    private lateinit var feeView: FeeView
    private lateinit var convenienceFeeView: View

    companion object FACTORY {
        fun newInstance(
            zoneId: Long,
            zoneName: String,
            zoneNumber: String,
            spaceOrLPN: String,
            quoteId: Long,
            sessionId: Long? = null,
            isLorvoTor: Boolean,
            zoneSmsEnabled: Boolean?,
            fromActiveSessions: Boolean,
            fromLorvoTor: Boolean,
            addedCardId: Long? = null,
            showMultipleWalletOffers: Boolean,
            locationType: String,
            isCommercialZoneSelected: Boolean
        ): ConfirmPaymentFragment {
            // Optional values (zoneSmsEnabled, sessionId, addedCardId) are put only when non-null,
            // so a missing value leaves its key absent instead of storing false or 0.
            val args = Bundle().apply {
                putLong("BUNDLE_QUOTE_ID", quoteId)
                putLong("BUNDLE_ZONE_ID", zoneId)
                putString("BUNDLE_ZONE_NAME", zoneName)
                putString("BUNDLE_SPACE_OR_LPN", spaceOrLPN)
                putString("BUNDLE_ZONE_NUMBER", zoneNumber)
                // isLorvoTor goes under the quick-park key and fromLorvoTor under
                // BUNDLE_FROM_QUICK_PARK, so readers must use those key names.
                putBoolean("BUNDLE_IS_QUICK_PARK", isLorvoTor)
                putBoolean("BUNDLE_SHOW_MULTIPLE_WALLET_OFFERS", showMultipleWalletOffers)
                putString("BUNDLE_LOCATION_TYPE", locationType)
                zoneSmsEnabled?.let { putBoolean("BUNDLE_ZONE_SMS_ENABLED", it) }
                putBoolean("BUNDLE_FROM_ACTIVE_SESSIONS", fromActiveSessions)
                putBoolean("BUNDLE_FROM_QUICK_PARK", fromLorvoTor)
                sessionId?.let {
                    putLong("BUNDLE_SESSION_ID", it)
                }

                addedCardId?.let {
                    putLong("BUNDLE_ADDED_CARD_ID", it)
                }
                // Unlike the other keys this one has no BUNDLE_ prefix, so it must be read back
                // with exactly this string.
                putBoolean("isCommercialZoneSelected", isCommercialZoneSelected)
            }

            return ConfirmPaymentFragment(args)
        }
    }

    /**
     * The listener passes confirmButton rather than the clicked view, so startPayment always
     * receives the confirm button as v.
     */
    private val clickListener = View.OnClickListener { startPayment(confirmButton) }

    override fun bindQuote(quote: Quote, view: View) {
        // Fees are shown only when the first payment option has both items and total; otherwise
        // feeView is left as it was.
        quote.paymentOptions?.firstOrNull()?.items?.let { fees ->
            quote.paymentOptions?.firstOrNull()?.total?.let { total ->
                feeView.setFeesWithTotal(quote.currency, fees, total)
            }
        }

        bindTimeView(quote, view)
        setupNewWalletButton(quote, view)
        bindConvenienceFee(view)
    }

    fun startPayment(v: View) {
        val quote = viewModel.quote.value

        // A null quote counts as not validated, so a missing quote with a hidden selector also
        // takes the prompt path.
        if (paymentSelector.visibility == View.GONE &&
            (quote == null || !quote.isFullyValidated)
        ) {
            // With no quote, isWalletOnly falls back to false.
            val isWalletOnly = (viewModel.quote.value)?.isWalletOnly ?: false
            with(getPaymentTypes(isWalletOnly)) paymentTypes@{
                // With a single type the bottom sheet is skipped; first() needs at least one entry
                // and throws NoSuchElementException on an empty list.
                if (size < 2) {
                    startPaymentType(this.first(), isWalletOnly)
                } else {
                    // If the fragment has no activity, no sheet is shown and the method still
                    // returns below.
                    activity?.let {
                        val builder = BottomSheetBuilder(it)
                        with(builder) {
                            bodyLayoutRes = null
                            // this@paymentTypes is the payment type list, not the builder, which
                            // is the receiver inside with(builder).
                            items = this@paymentTypes
                            itemClickListener = { _, position ->
                                startPaymentType(items[position], isWalletOnly)
                            }
                        }
                        builder.build().show()
                        builder.build()
                    }
                }
            }
            return
        }

        val paymentMethod = (paymentSharedViewModel.getSelectedMethod().value)
        // The Google Pay preference is saved on every payment attempt past the prompt, before the
        // reload check, so it is stored even when a reload dialog follows.
        PreferencesStore(sharedPreferences).isGooglePreferredPaymentMethod = paymentMethod is GooglePayPaymentMethod

        //if this is an existing session we need the charge amount if it needs a wallet reload
        val newChargeAmount = viewModel.countRecharges(paymentMethod, extendingSession)
        // A positive recharge count is treated as a saved wallet; the cast throws
        // ClassCastException for any other method type.
        if (newChargeAmount > 0) {
            val walletPaymentMethod = paymentMethod as SavedWalletPaymentMethod
            walletPaymentMethod.savedWallet.offer.chargeOptions.firstOrNull()?.let { chargeOption ->
                val amount = newChargeAmount * chargeOption.fee
                val str = formatRoundedCurrency(amount, walletPaymentMethod.savedWallet.offer.currency, activity as Context)
                walletPaymentMethod.savedWallet.thirdParty?.let { thirdParty ->
                    if (thirdParty == PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase()) {
                        // For a Google Pay wallet, confirming the dialog runs WalletPaymentAction,
                        // which requests payment of the reload amount; the return skips the
                        // generic dialog.
                        showWalletReloadDialog(this, str, WalletPaymentAction(paymentMethod, amount, this))
                        return
                    }
                }
                // This dialog is shown for every wallet other than a Google Pay one.
                showWalletReloadDialog(this, str) { startPaymentConfirm(v) }
            }

            // Returns whether or not a dialog was shown, so a reload case never reaches direct
            // confirmation.
            return
        }

        // A wallet counts as Google Pay only when its cardType is exactly "googlepay".
        val isGooglePay = paymentMethod is WalletPaymentMethod &&
            paymentMethod.wallet.cardType == "googlepay"
        if (!(isGooglePay) && paymentMethod !is GooglePayPaymentMethod) {
            startPaymentConfirm(v)
        } else {
            val quote = viewModel.quote.value

            val methods = quote?.offerAcceptedCards ?: emptyList()

            // Balance is the first option's total for GooglePayPaymentMethod or the wallet balance
            // for a Google Pay wallet; the !! throws if that value is null.
            val balance = when {
                paymentMethod is GooglePayPaymentMethod -> {
                    (viewModel.quote.value)?.paymentOptions?.firstOrNull()?.total!!
                }

                isGooglePay -> {
                    (paymentMethod as WalletPaymentMethod).wallet.balance!!
                }

                else -> {
                    0f
                }
            }

            val currency = when {
                paymentMethod is GooglePayPaymentMethod -> {
                    (viewModel.quote.value)?.currency!!
                }

                isGooglePay -> {
                    (paymentMethod as WalletPaymentMethod).wallet.currency!!
                }

                else -> {
                    ""
                }
            }
            // The country ISO code is uppercased, e.g. "us" becomes "US".
            requestPayment(
                balance,
                currency,
                operatorPreferences.getCountryIso().uppercase(),
                methods
            )
        }
    }

    @SuppressLint("MissingPermission")
    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // These views are assigned here and nowhere else in this class, which is why they are
        // lateinit.
        feeView = view.findViewById(R.id.feeView)
        convenienceFeeView = view.findViewById(R.id.convenienceFee)
    }

    /**
     * screenName reads and writes this field, so a new value replaces the default analytics name
     * for later reads.
     */
    private var analyticsName = "create_session_confirm_pay"
    override var screenName: String
        get() = analyticsName
        set(value) {
            analyticsName = value
        }

    override fun createView(inflater: LayoutInflater, container: ViewGroup) =
        inflater.inflate(R.layout.view_confirm_payment, container, false)

    override val confirmClickListener: View.OnClickListener
        get() = clickListener

    /**
     * Wallet-only confirmation does nothing on this screen.
     */
    override fun onWalletOnlyConfirmed() {
        //Stub
    }

}
