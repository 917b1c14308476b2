/*
 * Lets the user choose a wallet offer for a quote and hands the purchase off without waiting for
 * it to finish. loadOffers maps the quote's offers to WalletItems, and bindOfferItem fills the
 * details view with value, discount and total rows. A confirm click checks the payment selection,
 * then calls purchaseWalletItem with the method and wallet data from the shared view models and
 * pops the screen straight away.
 */
package app.wallet

import android.os.Bundle
import android.view.View
import app.wallet.WalletPagerAdapter.WalletItem
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.offerOptions
import io.parking.core.ui.widgets.details.DetailsView
import notification.NotificationConfig
import park.princeton.R

class SelectWalletFragment(args: Bundle) : AbstractWalletController(args) {

    override val screenName = PageKey

    override val buttonClickListener: View.OnClickListener
        get() = confirmClickListener

    /**
     * The payment item is checked first; if the method or the wallet data is null afterwards,
     * nothing happens and the screen stays open.
     */
    private val confirmClickListener = View.OnClickListener {
        if (paymentSelector.paymentItem == null) {
            showNotifications(NotificationConfig.error(resources?.getString(R.string.error_payment_type_required)
                    ?: "Please select a valid payment type to continue"))
            return@OnClickListener
        }

        val paymentMethod = viewModel.selectedMethod.value
        val walletItem = paymentSharedViewModel.getWalletData()

        if (paymentMethod != null && walletItem != null) {
            purchaseWalletItem(paymentMethod, walletItem)
            // The processing flag is set before popping and only when the screen was opened from
            // the checkout card list.
            if (args.getBoolean("FROM_CHECKOUT_CARD_LIST")) paymentSharedViewModel.setProcessing(true)
            popCurrentController()
        }

    }

    override fun loadOffers(callback: (items: List<WalletPagerAdapter.WalletItem>?, quote: Quote?) -> Unit) {
        viewModel.loadQuote(args.getLong("QUOTE_ID")).observe(this) { quote ->
            if (quote == null) {
                callback(null, quote)
                return@observe
            }
            // Options without an offer are skipped, and selectedMethod stays null on every item.
            callback(quote.offerOptions.mapNotNull {
                it.offer?.let { offer ->
                    WalletItem(
                        offerId = offer.id,
                        type = PaymentOption.PaymentOptionKeys.OFFER.name,
                        currency = quote.currency,
                        balance = it.getOfferBalance(),
                        cost = it.getOfferCost(),
                        title = it.offer?.name ?: "Default Offer Name",
                        null,
                        selectedMethod = null
                    )
                }
            }, quote)
        }
    }

    /**
     * Old fee rows are removed first. With discountValue 25 and balance 20, the rows are value 25,
     * discount −5 and total 20. With no discount, the rows are value 20 and total 20, because
     * listOfNotNull drops the null discount row.
     */
    override fun bindOfferItem(view: View, currency: String, discountValue: Float?, balance: Float) {
        view.findViewById<DetailsView>(R.id.details).feesContainer.removeAllViews()
        val paymentString = view.resources.getString(R.string.payment)
        val walletValueString = view.resources.getString(R.string.wallet_value)
        val discountString = view.resources.getString(R.string.discount)

        val offerFeeDetailItem = DetailsView.DetailItem(DetailsView.ItemType.FEE,
                Pair(walletValueString, DetailsView.FeeItem(discountValue ?: balance, currency)))

        val discountFeeDetailItem = discountValue?.let {
            DetailsView.DetailItem(DetailsView.ItemType.FEE,
                    Pair(discountString, DetailsView.FeeItem(balance - it, currency)))
        }

        view.findViewById<DetailsView>(R.id.details).setDetailItems(listOfNotNull(
                DetailsView.DetailItem(DetailsView.ItemType.TITLE, paymentString),
                offerFeeDetailItem,
                discountFeeDetailItem,
                DetailsView.DetailItem(DetailsView.ItemType.TOTAL,
                        DetailsView.FeeItem(balance, currency) )))
    }

    override fun bindOfferList(view: View, walletItems: List<WalletItem>) { /* NOOP */ }

    companion object {
        private const val PageKey = "select_wallet"

        fun create(quoteId: Long?, fromCheckoutCardList : Boolean): SelectWalletFragment {

            // A null quoteId leaves QUOTE_ID unset, so loadOffers requests quote 0.
            return SelectWalletFragment(Bundle().apply {
                quoteId?.let { putLong("QUOTE_ID", it) }
                putBoolean("FROM_CHECKOUT_CARD_LIST", fromCheckoutCardList)
            })
        }
    }
}
