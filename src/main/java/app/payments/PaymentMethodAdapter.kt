/*
 * Builds a sectioned payment-method list in which each group is headed by a TITLE row, and reports
 * row taps as DisplayItem values. Setting any of cards, wallets, paypalId or showGooglePay
 * rebuilds the whole list from all four current values and submits it, so the order of assignments
 * only affects the lists submitted along the way. Each row's view type is its DisplayItemType
 * ordinal: onCreateViewHolder picks the binding and holder from it, and onBindViewHolder casts the
 * item's data to the kind rebuildItems stored. Checked marks come from comparing each entry with
 * selected, and holders keep their bound value so their click handlers can emit an item for it.
 */
package app.payments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.GoogleListRowBinding
import app.databinding.ListHeaderBinding
import app.databinding.PaymentListRowBinding
import app.databinding.PaypalListRowBinding
import app.databinding.WalletListRowBinding
import app.dialog.formatRoundedCurrency
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.confirm.PaymentMethodAdapter.DisplayItem
import app.payment.confirm.PaymentMethodAdapter.DisplayItem.DisplayItemType
import app.payment.confirm.PaymentMethodAdapter.TitleViewHolder
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.wallet.Wallet
import park.princeton.R
import payment.PaymentMethod

/**
 * selected is only read inside rebuildItems and cannot be reassigned, so the checked marks always
 * follow the method passed in at construction.
 */
class PaymentMethodAdapter(
    private val context: Context,
    private val selected: PaymentMethod?
) : DiffListAdapter<DisplayItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Row clicks are published on [items].
     */
    private val listener = object {
        // The holders build the item they pass in here from their stored value rather than taking
        // it from the list, so it carries a type and data but no checked value of its own.
        fun onPaymentItemSelected(item: DisplayItem) = mutableItems.onNext(item)
    }

    /**
     * Each of the four setters stores the field before rebuilding, because rebuildItems reads the
     * fields and not the argument; assigning all four in a row therefore submits four lists.
     */
    var cards = listOf<Card>()
        set(value) {
            field = value
            rebuildItems()
        }
    var wallets = listOf<Wallet>()
        set(value) {
            field = value
            rebuildItems()
        }
    /**
     * Null means no PAYPAL section at all; any non-null id adds one title and one row.
     */
    var paypalId: Long? = null
        set(value) {
            field = value
            rebuildItems()
        }

    var showGooglePay: Boolean = false
        set(value) {
            field = value
            rebuildItems()
        }

    /**
     * Builds the list from scratch in a fixed section order, and a section with nothing to show
     * also gets no title; for example, showGooglePay true, one wallet, no cards and a null
     * paypalId give TITLE, GOOGLEPAY, TITLE, WALLET.
     */
    private fun rebuildItems() {
        val items = mutableListOf<DisplayItem>()

        /**
         * Here we need to add the method and a checked or unchecked state.
         * Google should always be at the top if it's here
         * then wallets
         * then cards
         * then paypal
         */
        if (showGooglePay) {
            // Only the type of selected is tested here, so the single GOOGLEPAY row is marked
            // whenever selected is any GooglePayPaymentMethod.
            val checked = (selected is GooglePayPaymentMethod)

            items.add(
                DisplayItem(
                    DisplayItemType.TITLE,
                    context.resources.getString(R.string.google_pay)
                )
            )
            // The empty string is only filler data, because onBindViewHolder never reads data for
            // GOOGLEPAY rows.
            items.add(DisplayItem(DisplayItemType.GOOGLEPAY, "", checked = checked))
        }

        if (wallets.isNotEmpty()) {
            items.add(
                DisplayItem(
                    DisplayItemType.TITLE,
                    context.resources.getString(R.string.my_wallets)
                )
            )
            wallets.forEach {
                // selected is a val, so the is check smart-casts it; a wallet is marked only when
                // its id equals the saved wallet's id.
                val checked = selected is SavedWalletPaymentMethod && selected.savedWallet.id == it.id
                items.add(DisplayItem(DisplayItemType.WALLET, it, checked = checked))
            }
        }

        if (cards.isNotEmpty()) {
            items.add(
                DisplayItem(
                    DisplayItemType.TITLE,
                    context.resources.getString(R.string.my_credit_cards)
                )
            )
            cards.forEach {
                // Uses the same rule as wallets: a card is marked only when selected is a
                // CardPaymentMethod whose card id matches.
                val checked = selected is CardPaymentMethod && selected.card.id == it.id
                items.add(DisplayItem(DisplayItemType.CARD, it, checked = checked))
            }
        }

        if (paypalId != null) {
            val checked = (selected is PayPalPaymentMethod)
            // Unlike the other section titles, this one is a literal and not a string resource.
            items.add(DisplayItem(DisplayItemType.TITLE, "PayPal"))
            // paypalId is a mutable property with a custom setter, so the null check above does
            // not smart-cast it; the !! restates that check.
            items.add(DisplayItem(DisplayItemType.PAYPAL, paypalId!!, checked = checked))
        }

        // The freshly built list replaces the previous one as a whole.
        submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        // Both onCreateViewHolder and onBindViewHolder compare against the same ordinals, so the
        // two stay consistent even if the enum constants are reordered.
        return getItem(position)!!.type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val displayItem = getItem(position)!!

        val type = getItemViewType(position)

        // Each cast must match what rebuildItems stored: String for TITLE, Wallet, Card, and Long
        // for PAYPAL. A mismatch throws ClassCastException. GOOGLEPAY rows never read data.
        when (type) {
            DisplayItemType.TITLE.ordinal -> {
                val titleViewHolder = holder as TitleViewHolder
                titleViewHolder.setTitle(displayItem.data as String)
            }
            DisplayItemType.WALLET.ordinal -> {
                val wallet = displayItem.data as Wallet
                val walletViewHolder = holder as WalletViewHolder
                walletViewHolder.bind(wallet, context, displayItem.checked)
            }
            DisplayItemType.CARD.ordinal -> {
                val card = displayItem.data as Card
                val cardViewHolder = holder as CardViewHolder
                cardViewHolder.bind(card, context, displayItem.checked)
            }
            DisplayItemType.PAYPAL.ordinal -> {
                val paypal = displayItem.data as Long
                val paypalViewHolder = holder as PayPalViewHolder
                paypalViewHolder.bind(paypal, displayItem.checked)
            }
            DisplayItemType.GOOGLEPAY.ordinal -> {
                val googleViewHolder = holder as GooglePayViewHolder
                googleViewHolder.bind(displayItem.checked)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DisplayItemType.TITLE.ordinal -> {
                val binding =
                    ListHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                TitleViewHolder(binding)
            }
            DisplayItemType.CARD.ordinal -> {
                val binding =
                    PaymentListRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                CardViewHolder(binding)
            }
            DisplayItemType.PAYPAL.ordinal -> {
                val binding =
                    PaypalListRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                PayPalViewHolder(binding)
            }
            DisplayItemType.GOOGLEPAY.ordinal -> {
                val binding =
                    GoogleListRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                GooglePayViewHolder(binding)
            }
            else -> {
                val binding =
                    WalletListRowBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                WalletViewHolder(binding)
            }

        }
    }

    inner class WalletViewHolder(private val binding: WalletListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Set in bind; a click arriving before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var wallet: Wallet

        /**
         * The listeners are attached once per holder and read the wallet field when clicked, so a
         * recycled holder reports the wallet it was bound to most recently.
         */
        init {
            binding.root.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.WALLET,
                        wallet
                    )
                )
            }
            // The update button emits the same item as a tap on the row, so a receiver cannot tell
            // the two apart by value.
            binding.walletUpdateButton.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.WALLET,
                        wallet
                    )
                )
            }
        }

        fun bind(
            wallet: Wallet,
            context: Context,
            checked: Boolean
        ) {
            this.wallet = wallet
            binding.walletName.text = wallet.offer.name
            binding.balance.text =
                context.resources.getString(
                    R.string.wallet_balance,
                    formatRoundedCurrency(wallet.balance, wallet.offer.currency, context)
                )

            // Only the presence of paypal_id and thirdParty is passed on; their contents play no
            // part in the funding check.
            bindFundingSource(wallet.card, wallet.paypal_id != null, wallet.thirdParty != null)

            // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows lay
            // out alike.
            binding.walletCheckMarkImage.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }

        /**
         * The first branch shows the balance and hides the error and update button, so a recycled
         * holder that earlier showed an error is reset.
         */
        private fun bindFundingSource(card: Card?, hasPaypal: Boolean, hasThirdParty: Boolean) {
            // Because && binds tighter than ||, the first branch means a non-expired card, PayPal
            // or a third party. For example, an expired card together with a paypal_id still shows
            // the balance; the second branch is reached only when an expired card is the sole
            // source.
            when {
                card != null && !card.isExpired() || hasPaypal || hasThirdParty -> {
                    binding.balance.visibility = View.VISIBLE
                    binding.walletUpdateButton.visibility = View.GONE
                    binding.errorInWallet.visibility = View.GONE
                }
                null != card && card.isExpired() -> {
                    // expired
                    binding.balance.visibility = View.GONE
                    binding.walletUpdateButton.visibility = View.VISIBLE
                    binding.errorInWallet.visibility = View.VISIBLE
                    binding.errorInWallet.text =
                        itemView.resources.getString(R.string.funding_source_expired)
                }
                else -> {
                    binding.balance.visibility = View.GONE
                    binding.walletUpdateButton.visibility = View.VISIBLE
                    binding.errorInWallet.visibility = View.VISIBLE
                    binding.errorInWallet.text =
                        itemView.resources.getString(R.string.no_funding_source)
                }
            }
        }
    }

    inner class CardViewHolder(private val binding: PaymentListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private lateinit var card: Card

        init {
            // Both the row and the update button emit the same CARD item and read card when
            // clicked, so they report the card bound last.
            binding.root.setOnClickListener { listener.onPaymentItemSelected(DisplayItem(DisplayItemType.CARD, card)) }
            binding.updateButton.setOnClickListener { listener.onPaymentItemSelected(DisplayItem(DisplayItemType.CARD, card)) }
        }

        fun bind(card: Card, context: Context, checked: Boolean) {
            this.card = card
            binding.cardName.text = displayTitle(card, context)
            binding.cardImage.setImageDrawable(getIcon(card, context))
            val expired = card.isExpired()
            // The expired label collapses with GONE, while the check mark below keeps its space
            // with INVISIBLE.
            binding.expired.visibility = if (expired) View.VISIBLE else View.GONE
            binding.checkMarkImage.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class PayPalViewHolder(private val binding: PaypalListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds 0L until bind runs, and that is the value a click before any bind would report.
         */
        private var paypalId: Long = 0L

        init {
            binding.root.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.PAYPAL,
                        paypalId
                    )
                )
            }
            binding.updateButton.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.PAYPAL,
                        paypalId
                    )
                )
            }
        }

        fun bind(paypalId: Long, checked: Boolean) {
            this.paypalId = paypalId
            binding.checkMarkImage.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class GooglePayViewHolder(private val binding: GoogleListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.GOOGLEPAY,
                        ""
                    )
                )
            }
            binding.updateButton.setOnClickListener {
                listener.onPaymentItemSelected(
                    DisplayItem(
                        DisplayItemType.GOOGLEPAY,
                        ""
                    )
                )
            }
        }

        /**
         * Keeps no data, because its click item is always a GOOGLEPAY item with empty data.
         */
        fun bind(checked: Boolean) {
            binding.checkMarkImage.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        /**
         * Both callbacks use DisplayItem equality, so whatever makes two items unequal, such as a
         * flipped checked flag if that takes part in equality, makes them different items rather
         * than one item with changed contents.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DisplayItem>() {
            override fun areItemsTheSame(
                oldItem: DisplayItem,
                newItem: DisplayItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: DisplayItem,
                newItem: DisplayItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
