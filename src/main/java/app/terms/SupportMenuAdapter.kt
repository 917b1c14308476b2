/*
 * Supplies the rows of the support menu and reports taps as MenuEvent values through a click
 * stream. Rows start as FAQ, terms and privacy, plus contact us when requested; the list is public
 * so the controller can append contactUsItem later and refresh.
 */
package app.terms

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MenuItemBinding
import park.princeton.R
import java.util.concurrent.TimeUnit

class SupportMenuAdapter(context: Context, showContactUs: Boolean?) :
    RecyclerView.Adapter<SupportMenuAdapter.MenuViewHolder>() {

    enum class MenuEvent {
        FAQ, TERMS, PRIVACY, CONTACT_US
    }

    data class SupportMenuItem(val name: String, val event: MenuEvent)

    private val eventSubject = io.reactivex.subjects.PublishSubject.create<MenuEvent>()
    /**
     * throttleFirst passes the first tap and drops any further taps within the next second, so a
     * double tap opens one screen.
     */
    val clicks = eventSubject.throttleFirst(1000L, TimeUnit.MILLISECONDS)
    var menuItems = arrayListOf(
        SupportMenuItem(context.getString(R.string.faq), MenuEvent.FAQ),
        SupportMenuItem(context.getString(R.string.terms_and_conditions), MenuEvent.TERMS),
        SupportMenuItem(context.getString(R.string.privacy_policy), MenuEvent.PRIVACY),
    )
    val contactUsItem = SupportMenuItem(context.getString(R.string.contact_us), MenuEvent.CONTACT_US)

    init {
        /**
         * Only an explicit true adds the row; false or null leave it out unless it is appended
         * later.
         */
        if (showContactUs == true) {
            menuItems.add(contactUsItem)
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(menuItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun getItemCount(): Int = menuItems.size

    inner class MenuViewHolder(private val binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SupportMenuItem) {
            binding.title.text = item.name
            // Each bind installs a fresh listener, so a recycled row emits its current item's
            // event.
            binding.root.setOnClickListener { eventSubject.onNext(item.event) }
        }
    }
}
