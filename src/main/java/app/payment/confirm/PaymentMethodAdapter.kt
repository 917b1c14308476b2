/*
 * Shows the payment methods the user can pick on a confirm screen as one list, grouped under title
 * rows: wallets, accepted cards, PayPal, Google Pay and cards that are not accepted. Setting
 * wallets, cards or payPalEnabled rebuilds the whole row list from the current filters and submits
 * it for diffing. Each row kind has its own view holder, picked by the enum ordinal used as view
 * type. A tap on any row goes back through getListener to onItemSelected as a DisplayItem; wallet
 * rows attach their current FundingWarning as the error. The filter fields flags, allowedTypes and
 * walletIds do not trigger a rebuild, so they must be set before the list setters run.
 */
package app.payment.confirm

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import park.princeton.R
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
import app.payments.detectCardType
import app.payments.cardType
import app.ui.fadeToGrayscale
import app.ui.resetEffects
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.quote.WalletFlagsOrder
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone
import java.util.ArrayList
import java.util.Locale
import payment.PaymentMethod

/**
 * The selection is fixed at construction and only read during rebuildItems to decide which row
 * gets the check mark, so a new selection needs a new adapter.
 */
class PaymentMethodAdapter(val context: Context, private val selection : PaymentMethod?) : DiffListAdapter<PaymentMethodAdapter.DisplayItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int {
        // The view type is the enum ordinal: WALLET=0, TITLE=1, CARD=2, PAYPAL=3, GOOGLEPAY=4.
        // Reordering the enum changes these numbers, and both onCreateViewHolder and
        // onBindViewHolder compare against them.
        return getItem(position)!!.type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)!!
        if (getItemViewType(position) == DisplayItem.DisplayItemType.TITLE.ordinal) {
            holder as TitleViewHolder
            holder.setTitle(item.data as String)
        } else if (getItemViewType(position) == DisplayItem.DisplayItemType.CARD.ordinal) {
            // A card is drawn as enabled unless it appears in the not-accepted list. That list is
            // empty when allowedTypes is null, so then every card is enabled.
            val card = item.data as Card
            (holder as CardViewHolder).bind(card, context, !getNotAcceptedCards().contains(card), item.checked)
        } else if (getItemViewType(position) == DisplayItem.DisplayItemType.PAYPAL.ordinal) {
            (holder as PayPalViewHolder).bind(item.checked)
        } else if (getItemViewType(position) == DisplayItem.DisplayItemType.GOOGLEPAY.ordinal) {
            (holder as GooglePayViewHolder).bind(item.checked)
        } else if (getItemViewType(position) == DisplayItem.DisplayItemType.WALLET.ordinal) {
            val wallet = item.data as Wallet
            (holder as WalletViewHolder).bind(wallet, context, item.checked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DisplayItem.DisplayItemType.TITLE.ordinal) {
            TitleViewHolder(ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == DisplayItem.DisplayItemType.CARD.ordinal) {
            CardViewHolder(PaymentListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == DisplayItem.DisplayItemType.PAYPAL.ordinal) {
            PayPalViewHolder(PaypalListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else if (viewType == DisplayItem.DisplayItemType.GOOGLEPAY.ordinal) {
            GooglePayViewHolder(GoogleListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            // Any view type not matched above, including WALLET, gets a wallet row.
            WalletViewHolder(WalletListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * One row of the list: data holds a String for TITLE, a Card for CARD and a Wallet for WALLET,
     * and stays null for PAYPAL and GOOGLEPAY. error carries a FundingWarning only on items a
     * wallet row sends on tap. checked marks the row matching the constructor selection.
     */
    data class DisplayItem(val type : DisplayItemType,
            val data : Any? = null,
            val error : Any? = null,
            val checked : Boolean = false)
    {
        enum class DisplayItemType {
            WALLET, TITLE, CARD, PAYPAL, GOOGLEPAY
        }
    }

    /**
     * Problems a wallet row can report. showWarning maps each one to its message, and the tapped
     * wallet item carries it as error.
     */
    enum class FundingWarning {
        UNSELECTED_FUNDING_SOURCE,
        UNSELECTED_RELOAD_AMOUNT,
        EXPIRED_FUNDING_SOURCE
    }

    class TitleViewHolder(val binding : ListHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setTitle(title : String) {
            binding.headerText.text = title
        }
    }

    /**
     * The holder is inner so its click handlers can reach the adapter's listener.
     */
    inner class WalletViewHolder(val binding : WalletListRowBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var wallet: Wallet
        /**
         * The warning from the last bind, reset on every bind because holders are recycled between
         * wallets.
         */
        private var warning : FundingWarning? = null

        init {
            binding.root.setOnClickListener {
                onWalletClicked(this, this@PaymentMethodAdapter, it)
            }

            binding.walletUpdateButton.setOnClickListener {
                onWalletUpdateClicked(this, this@PaymentMethodAdapter, it)
            }
        }

        /**
         * Both the row and its update button send the same WALLET item: the bound wallet plus the
         * current warning, or null when bind found no problem.
         */
        fun onWalletClicked(holder: WalletViewHolder, paymentMethodAdapter: PaymentMethodAdapter, view: View) {
            warning?.let {
                paymentMethodAdapter.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.WALLET,
                        holder.wallet, warning))
                return
            }
            paymentMethodAdapter.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.WALLET,
                    holder.wallet, null))
        }

        fun onWalletUpdateClicked(holder: WalletViewHolder, paymentMethodAdapter: PaymentMethodAdapter, view: View) {
            warning?.let {
                paymentMethodAdapter.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.WALLET,
                        holder.wallet, warning))
                return
            }
            paymentMethodAdapter.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.WALLET,
                    holder.wallet, null))
        }

        /**
         * Hides the balance and shows the update button and message in its place. A later call
         * replaces both the stored warning and the text.
         */
        private fun showWarning(w : FundingWarning) {
            warning = w
            binding.balance.visibility = View.GONE
            binding.walletUpdateButton.visibility = View.VISIBLE
            binding.errorInWallet.visibility = View.VISIBLE
            binding.errorInWallet.text = when (w) {
                FundingWarning.EXPIRED_FUNDING_SOURCE -> {
                    itemView.resources.getString(R.string.funding_source_expired)
                }
                FundingWarning.UNSELECTED_FUNDING_SOURCE -> {
                    itemView.resources.getString(R.string.no_funding_source)
                }
                FundingWarning.UNSELECTED_RELOAD_AMOUNT -> {
                    itemView.resources.getString(R.string.select_reload_amount)
                }
            }
        }

        fun bind(wallet : Wallet, context: Context, checked : Boolean) {
            this.wallet = wallet
            // Reset all warning state first so a recycled holder does not keep the previous
            // wallet's warning.
            warning = null
            binding.balance.visibility = View.VISIBLE
            binding.walletUpdateButton.visibility = View.INVISIBLE
            binding.errorInWallet.visibility = View.INVISIBLE

            binding.walletName.text = wallet.offer.name
            binding.balance.text = context.resources.getString(R.string.wallet_balance,
                    formatRoundedCurrency(wallet.balance, wallet.offer.currency, context))

            // The expired-card check runs first, so a flag-based warning below overrides it. For
            // example, an expired card with RECHARGE_REQUIRED true and AUTO_RECHARGE_ENABLED false
            // ends up showing the reload-amount message.
            if (wallet.card?.let {card -> card.isExpired() } == true) {
                showWarning(FundingWarning.EXPIRED_FUNDING_SOURCE)
            }
            // Flags are indexed by WalletFlagsOrder
            flags?.let {flags ->
                if (flags.getOrNull(WalletFlagsOrder.RECHARGE_REQUIRED.ordinal) == true &&
                        flags.getOrNull(WalletFlagsOrder.AUTO_RECHARGE_ENABLED.ordinal) != true) {
                    // Applies when a recharge is required and auto recharge is not explicitly on.
                    // A missing AUTO_RECHARGE_ENABLED entry counts as not on.
                    showWarning(FundingWarning.UNSELECTED_RELOAD_AMOUNT)
                } else if (flags.getOrNull(WalletFlagsOrder.HAS_FUNDING_SOURCE.ordinal) == false &&
                        wallet.card == null) {
                    // Only an explicit false for HAS_FUNDING_SOURCE counts here, and only for a
                    // wallet with no card. A missing entry adds no warning.
                    showWarning(FundingWarning.UNSELECTED_FUNDING_SOURCE)
                }
            }

            binding.walletCheckMarkImage.visibility = if (checked) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    /**
     * Per-wallet condition flags, read by position through WalletFlagsOrder ordinals in
     * WalletViewHolder.bind. Setting it does not refresh rows already bound.
     */
    var flags : List<Boolean>? = null

    /**
     * Lowercase type names the zone accepts, matched against lowercased card types and the payment
     * option names. When null, no cards are listed and neither PayPal nor Google Pay is offered.
     */
    var allowedTypes : List<String>? = null

    /**
     * Ids of the wallets to list. When null or empty, the wallet section and its title are left
     * out.
     */
    var walletIds : List<Long>? = null

    /**
     * Rebuilds at once so the PayPal section appears or disappears. It is shown only when this is
     * true and allowedTypes also contains "paypal".
     */
    var payPalEnabled : Boolean = false
        set(value) {
            field = value
            rebuildItems()
        }

    inner class CardViewHolder(private val binding : PaymentListRowBinding) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var card : Card

        init {
            binding.root.setOnClickListener {
                onCardClicked(this@PaymentMethodAdapter, this, it)
            }
            binding.updateButton.setOnClickListener {
                onCardUpdateClicked(this@PaymentMethodAdapter,this, it)
            }
        }

        /**
         * Row tap and update tap both send the bound card with no error. A disabled row only
         * blocks the row tap, because the update button is hidden then.
         */
        fun onCardClicked(pa :PaymentMethodAdapter, cv : CardViewHolder, view : View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.CARD, cv.card))
        }

        fun onCardUpdateClicked(pa: PaymentMethodAdapter, cv: CardViewHolder, view : View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.CARD, cv.card))
        }

        fun bind(card : Card, context : Context, enabled : Boolean, isChecked : Boolean) {
            // A card with a bin gets its type from the bin; otherwise from the card itself. The
            // type supplies the icon and a fallback display name used when the card has none.
            val cardType = if (card.bin != null) detectCardType(card.bin) else cardType(card)
            val cardTypeName = card.name ?: context.getString(cardType.displayName)
            binding.cardName.text = "$cardTypeName - ${card.tail}"
            binding.cardImage.setImageDrawable(ContextCompat.getDrawable(context, cardType.icon))
            this.card = card
            if (enabled) {
                binding.cardImage.resetEffects()
                binding.cardName.setTextColor(ContextCompat.getColor(context, R.color.textColor))
                // This must be set back to true because the holder may last have shown a disabled
                // card, which turned clicks off below.
                itemView.isClickable = true
                if (card.isExpired()) {
                    binding.expired.visibility = View.VISIBLE
                    binding.updateButton.visibility = View.VISIBLE
                } else {
                    binding.expired.visibility = View.GONE
                    binding.updateButton.visibility = View.GONE
                }
            } else {
                // Turning clicks off after setOnClickListener in init stops taps on not-accepted
                // cards without removing the listener, so a later enabled bind can restore it.
                binding.root.isClickable = false
                binding.cardImage.fadeToGrayscale(.5f)
                binding.cardName.setTextColor(ContextCompat.getColor(context, R.color.onPrimaryVariant))
                binding.expired.visibility = View.GONE
                binding.updateButton.visibility = View.GONE
            }
            binding.checkMarkImage.visibility = if (isChecked) {View.VISIBLE} else {View.INVISIBLE}
        }
    }

    inner class GooglePayViewHolder(val binding: GoogleListRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onGooglePayClicked(this@PaymentMethodAdapter, it)
            }
            binding.updateButton.setOnClickListener {
                onGooglePayUpdateClicked(this@PaymentMethodAdapter,it)
            }
        }

        fun onGooglePayClicked(pa : PaymentMethodAdapter, view : View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.GOOGLEPAY))
        }

        fun onGooglePayUpdateClicked(pa : PaymentMethodAdapter, view: View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.GOOGLEPAY))
        }

        fun bind(isChecked: Boolean) {
            binding.checkMarkImage
            // The Google Pay row reuses the PayPal-style title field and sets the Google Pay label
            // on every bind.
            binding.paypalTitle.text = context.resources.getString(R.string.google_pay)
            binding.checkMarkImage.visibility = if (isChecked) {View.VISIBLE} else {View.INVISIBLE}
        }
    }

    inner class PayPalViewHolder(val binding: PaypalListRowBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onPayPalClicked(this@PaymentMethodAdapter, it)
            }
            binding.updateButton.setOnClickListener {
                onPayPalUpdateClicked(this@PaymentMethodAdapter,it)
            }
        }

        fun onPayPalClicked(pa : PaymentMethodAdapter, view : View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.PAYPAL))
        }

        fun onPayPalUpdateClicked(pa : PaymentMethodAdapter, view: View) {
            pa.getListener().onItemSelected(DisplayItem(DisplayItem.DisplayItemType.PAYPAL))
        }

        fun bind(isChecked : Boolean) {
            binding.checkMarkImage.visibility = if (isChecked) {View.VISIBLE} else {View.INVISIBLE}
        }
    }

    /**
     * Changing the zone only redraws the rows already in the list; it does not call rebuildItems.
     */
    var zone : Zone? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each assignment rebuilds the full row list, including the card and PayPal sections.
     */
    var wallets : List<Wallet> = arrayListOf()
        set(value) {
            field = value
            rebuildItems()
        }

    /**
     * The order is fixed: wallets, accepted cards, PayPal, Google Pay, not-accepted cards, each
     * with a title only when it has rows. For example, two filtered wallets, one allowed card and
     * nothing else give five rows: title, wallet, wallet, title, card.
     */
    private fun rebuildItems() {
        val newList = ArrayList<DisplayItem>()
        val filteredWallets = getFilteredWallets()
        if (filteredWallets.isNotEmpty()) {
            newList.add(DisplayItem(DisplayItem.DisplayItemType.TITLE, context.resources.getString(R.string.my_wallets)))
            filteredWallets.forEach { wallet ->
                newList.add(DisplayItem(DisplayItem.DisplayItemType.WALLET, wallet,
                        checked = (selection is SavedWalletPaymentMethod && (selection as SavedWalletPaymentMethod).savedWallet.id == wallet.id)))
            }
        }
        val allowedCards = getAllowedCards()
        if (allowedCards.isNotEmpty()) {
            newList.add(DisplayItem(DisplayItem.DisplayItemType.TITLE, context.resources.getString(R.string.my_credit_cards)))
            allowedCards.forEach { card ->
                newList.add(DisplayItem(DisplayItem.DisplayItemType.CARD, card,
                        checked = (selection is CardPaymentMethod && (selection as CardPaymentMethod).card.id == card.id)))
            }
        }
        if (isPayPalAllowed() && payPalEnabled) {
            newList.add(DisplayItem(DisplayItem.DisplayItemType.TITLE, "PayPal"))
            // The PayPal title is a fixed string, not a resource, so it is not translated.
            newList.add(DisplayItem(DisplayItem.DisplayItemType.PAYPAL, checked = selection is PayPalPaymentMethod))
        }
        if (isGooglePayAllowed()) {
            newList.add(DisplayItem(DisplayItem.DisplayItemType.TITLE, context.resources.getString(R.string.google_pay)))
            newList.add(DisplayItem(DisplayItem.DisplayItemType.GOOGLEPAY, checked = selection is GooglePayPaymentMethod))
        }
        val notAccepted = getNotAcceptedCards()
        if (notAccepted.isNotEmpty()) {
            newList.add(DisplayItem(DisplayItem.DisplayItemType.TITLE, context.resources.getString(R.string.not_accepted)))
            notAccepted.forEach { card ->
                newList.add(DisplayItem(DisplayItem.DisplayItemType.CARD, card, checked = false))
            }
        }
        // submitList diffs the new list against the old one through DIFF_CALLBACK, so rows that
        // are equal keep their views.
        submitList(newList)
    }

    var cards : List<Card> = listOf()
        set(value) {
            field = value
            rebuildItems()
        }

    fun getAllowedCards() : List<Card> {
        // Cards are kept only when allowedTypes is non-null and contains the lowercased type; a
        // card typed "VISA" matches the entry "visa".
        return cards.filter({card ->  allowedTypes?.contains(card.type.lowercase(Locale.getDefault())) == true})
    }

    fun getFilteredWallets() : List<Wallet> {
        // A wallet is kept only when its id is in walletIds; a null walletIds keeps none.
        return wallets.filter({wallet -> walletIds?.contains(wallet.id) ?: false})
    }

    fun getNotAcceptedCards() : List<Card> {
        // This is the mirror of getAllowedCards, except when allowedTypes is null: then the check
        // is null rather than false, so a card lands in neither list.
        return cards.filter({card -> allowedTypes?.contains(card.type.lowercase(Locale.getDefault())) == false})
    }

    fun isGooglePayAllowed() : Boolean {
        // Google Pay is allowed when allowedTypes holds the lowercased name of the GOOGLEPAY
        // payment option.
        return allowedTypes?.contains(PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase(Locale.getDefault())) == true
    }

    fun isPayPalAllowed() : Boolean {
        return allowedTypes?.contains("paypal") ?: false
    }

    /** Where the rows report a tap: the tapped item goes out on [items]. */
    fun getListener() = this

    /**
     * Every row tap ends here: the item is pushed to mutableItems for whoever observes the
     * adapter's taps.
     */
    fun onItemSelected(item: DisplayItem) = mutableItems.onNext(item)

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<DisplayItem> = object : DiffUtil.ItemCallback<DisplayItem>() {
            override fun areItemsTheSame(oldItem: DisplayItem,
                                         newItem: DisplayItem): Boolean {
                // Items are the same only when fully equal, so changing the checked or error value
                // counts as a different item. DiffUtil then replaces the row instead of updating
                // it.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: DisplayItem,
                                            newItem: DisplayItem): Boolean {
                return oldItem == newItem
            }
        }
    }

}
