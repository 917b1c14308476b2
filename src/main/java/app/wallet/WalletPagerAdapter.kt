/*
 * Shows wallet offers as swipeable cards in a ViewPager and reports card taps to subscribers. The
 * setters replace the list or the display flags, and then force every live page to be rebuilt. For
 * each position, instantiateItem inflates a card, fills it from that position's WalletItem, and
 * uses the inflated view as the page key. A tap on a card's content area sends events through a
 * shared subject that callers get from getEvents.
 */
package app.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import app.dialog.formatRoundedCurrency

import io.parking.core.ui.widgets.payment.PaymentSelector

import payment.PaymentMethod

import park.princeton.R

import io.reactivex.subjects.PublishSubject

class WalletPagerAdapter(private val context: Context) : PagerAdapter() {
    private var items: List<WalletItem> = emptyList()
    private var chicagoStyle: Boolean = false
    private var cardBackgroundHidden: Boolean = false
    /**
     * This is true only while notifyDataSetChanged runs inside a setter, because the pager calls
     * getItemPosition during that call. Outside a setter it is false, so the default positions
     * apply.
     */
    private var needsReload: Boolean = false
    /**
     * This is a PublishSubject, so a subscriber receives only the events sent after it subscribes.
     * Earlier taps are not replayed.
     */
    private val eventSubject: PublishSubject<CarouselEvent> = PublishSubject.create()

    /**
     * A null balance is shown as 0, and a null selectedMethod leaves the payment row as the layout
     * defines it.
     */
    data class WalletItem(val offerId: Long, val type: String, val currency: String, val balance: Float?, val cost: Float,
                          val title: String, val color: Int?, val selectedMethod: PaymentMethod?, val showManageWallet: Boolean = false)

    data class CarouselEvent(val data: WalletItem, val type: EventType) {
        enum class EventType {
            CARD_TAP, MANAGE_WALLET, }
    }

    /**
     * Every call during the pass after a change returns POSITION_NONE, so all live pages are
     * rebuilt per change.
     */
    override fun getItemPosition(obj: Any): Int {
        // After a data change, report every page as gone so the pager recreates it
        return if (needsReload) {
            POSITION_NONE
        } else {
            super.getItemPosition(obj)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key object that instantiateItem returns is the page view itself, so a plain identity
        // check is enough.
        return view == obj as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val v: View?
        if (chicagoStyle) {
            v = inflater!!.inflate(R.layout.view_wallet_pager_item_chicago, container, false)
        } else {
            v = inflater!!.inflate(R.layout.view_wallet_pager_item, container, false)
        }

        val drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_bottom_gradient)
        val cardGradientImage = v?.findViewById<AppCompatImageView>(R.id.cardGradient)
        cardGradientImage?.background = drawable

        // The match ignores case, so "GreenP" also gets the logo. This branch shows the background
        // even when cardBackgroundHidden is set.
        if (item.title.equals("greenp", true)) {
            v?.findViewById<ImageView>(R.id.cardBackground)?.visibility = View.VISIBLE
            v?.findViewById<ImageView>(R.id.cardBackground)?.setImageResource(R.drawable.ic_greenplogo)
        } else {
            v?.findViewById<ImageView>(R.id.cardBackground)?.setImageResource(R.drawable.ic_history_card)
            v?.findViewById<ImageView>(R.id.cardBackground)?.visibility = if (!cardBackgroundHidden) View.VISIBLE else View.GONE
        }

        // The listener captures this page's item, so a tap reports the item that was bound when
        // the page was built.
        v?.findViewById<ConstraintLayout>(R.id.content)?.setOnClickListener { onItemClicked(item, it)}

        // The name is the same on every card: the app name placed into the wallet_name format
        // string.
        val cardid = context.getString(R.string.wallet_name, context.getString(R.string.app_name))

        item.selectedMethod?.run {
            v?.findViewById<ImageView>(R.id.paymentMethodIcon)?.setImageDrawable(getIcon(context))
            v?.findViewById<TextView>(R.id.paymentMethod)?.text = getDescription(PaymentSelector.DisplaySize.SHORT, context)
        }

        v?.findViewById<ConstraintLayout>(R.id.manageWalletContainer)?.visibility = if (!item.showManageWallet) View.GONE else View.VISIBLE
        v?.findViewById<TextView>(R.id.walletName)?.text = cardid
        v?.findViewById<TextView>(R.id.balanceTitle)?.text = v?.resources?.getText(R.string.balance)
        // For example, a null balance is formatted as 0 in the item's currency.
        v?.findViewById<TextView>(R.id.balance)?.text = formatRoundedCurrency(item.balance ?: 0F, item.currency, context)
        container.addView(v)
        return v!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * Each tap sends two events in a fixed order, CARD_TAP and then MANAGE_WALLET, so subscribers
     * should expect both.
     */
    private fun onItemClicked(item: WalletItem, view: View) {
        eventSubject.onNext(CarouselEvent(item, CarouselEvent.EventType.CARD_TAP))
        eventSubject.onNext(CarouselEvent(item, CarouselEvent.EventType.MANAGE_WALLET))
    }

    fun getEvents(): PublishSubject<CarouselEvent> {
        return eventSubject
    }

    /**
     * Setting the flag before notifyDataSetChanged makes every existing page report POSITION_NONE
     * and be recreated from the new list. Clearing it afterward returns later passes to the
     * default.
     */
    fun setItems(items: List<WalletItem>) {
        this.items = items
        needsReload = true
        notifyDataSetChanged()
        needsReload = false
    }

    /**
     * Changing the style only affects pages that are inflated afterward, so the forced reload is
     * what swaps in the other layout on pages already shown.
     */
    fun setChicagoStyle(chicagoStyle: Boolean) {
        this.chicagoStyle = chicagoStyle
        needsReload = true
        notifyDataSetChanged()
        needsReload = false
    }

    /**
     * This applies only to cards whose title is not "greenp".
     */
    fun setCardBackgroundHidden(cardBackgroundHidden : Boolean) {
        this.cardBackgroundHidden = cardBackgroundHidden
        needsReload = true
        notifyDataSetChanged()
        needsReload = false
    }
}
