/*
 * Backs the account RecyclerView with a header row at position 0, followed by one row per
 * MenuItem, offset by headerCount. The menu starts with six fixed rows, plus the resources row
 * when showResources is true; the fragment may also append resourcesItem later and refresh. Row
 * clicks push the bound item's Event into mutableItems for subscribers.
 */
package app.account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.SubjectListAdapter
import app.databinding.AccountHeaderBinding
import app.databinding.MenuItemBinding
import park.princeton.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AccountMenuAdapter(private val locale: Locale, private val context: Context, showResources: Boolean?) : SubjectListAdapter<Any>() {

  companion object

  private val headerCount = 1

  data class MenuItem(val title: String, val event: Event)

  data class Event(val type: AccountEventType, val data: Any?) {
    constructor(type: AccountEventType) : this(type, null)
  }

  enum class AccountEventType {
    ACCOUNT, PARKING_HISTORY, PAYMENT, VEHICLES, SUPPORT, RESOURCES,
    SETTINGS
  }

  /**
   * Builds the header date again on every header bind, using the full weekday name, full month
   * name and day of month, spelled in the adapter's locale.
   */
  private fun formatToday(): String {
    val dateFormat = SimpleDateFormat("EEEE, MMMM d", locale)
    val date = Date()
    return dateFormat.format(date)
  }

  private var headerTitle: String? = null

  var menuItems = arrayListOf(
    MenuItem(context.getString(R.string.profile), Event(AccountEventType.ACCOUNT)),
    MenuItem(
      context.getString(R.string.parking_history),
      Event(AccountEventType.PARKING_HISTORY)
    ),
    MenuItem(context.getString(R.string.payment), Event(AccountEventType.PAYMENT)),
    MenuItem(context.getString(R.string.vehicles), Event(AccountEventType.VEHICLES)),
    MenuItem(context.getString(R.string.settings), Event(AccountEventType.SETTINGS)),
   MenuItem(context.getString(R.string.support), Event(AccountEventType.SUPPORT))
  )
  val resourcesItem = MenuItem(
    context.getString(R.string.resources),
     Event(AccountEventType.RESOURCES)
  )

  init {
    if (showResources == true) {
      this.menuItems.add(resourcesItem)
    }
  }

  private fun getMenuItem(position: Int): MenuItem {
    // Position 0 is the header, so position 3 maps to menuItems[2], the payment row.
    return menuItems[position - headerCount]
  }

  override fun getItemCount(): Int {
    // Six default rows give a count of 7; with resources it is 8.
    return menuItems.size + headerCount
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      0 -> {
        (holder as HeaderViewHolder)
        holder.bind(formatToday(), headerTitle ?: context.getString(R.string.my_account))
      }
      1 -> (holder as MenuItemViewHolder).bind(getMenuItem(position))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 0) {
      val binding = AccountHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      HeaderViewHolder(binding)
    } else {
      val binding = MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      MenuItemViewHolder(binding)
    }
  }

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) 0 else 1
  }

  class HeaderViewHolder(private var binding: AccountHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(date: String, username: String?) {
      binding.dateTextView.text = date
      binding.usernameTextView.text = username
    }
  }

  /**
   * Inner so it can reach the adapter's mutableItems.
   */
  inner class MenuItemViewHolder(private var binding: MenuItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var pendingEvent: Event? = null

    /**
     * The listener is set once per holder and reads pendingEvent at click time, so a recycled
     * holder emits the event of whatever item it was last bound to, and a click before any bind
     * emits nothing.
     */
    init {
      itemView.setOnClickListener {
        pendingEvent?.let {
          mutableItems.onNext(it)
        }
      }
    }

    fun bind(item: MenuItem) {
      binding.title.text = item.title
      binding.title.contentDescription = item.title
      pendingEvent = item.event
    }
  }
}
