/*
 * Shows a list of picker rows, each with an icon, title and sub-detail, and reports taps as PICKER
 * events that carry the tapped Item through updateSubject. Both diff callbacks compare items by
 * full equality, so changing a row's loading flag makes it a different item. A loading row shows
 * its spinner, hides its details and ignores taps until it is rebound with loading false.
 */
package app.parking.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DetailsPickerItemBinding
import app.ui.DiffListAdapter

class DetailPickerAdapter : DiffListAdapter<DetailPickerAdapter.Item, DetailPickerAdapter.Event>() {
    /**
     * Represents a picker item view
     *
     * @param imageResource the icon of the item
     * @param title the header title (main text)
     * @param subDetail the sub-detail of the item
     * @param type What action each item represents
     * @param loading if we are loading this item
     */
    data class Item(
        @DrawableRes val imageResource: Int,
        val title: String,
        val subDetail: String,
        val type: ItemType,
        var loading: Boolean = false,
    ) {
        enum class ItemType {
            ADD_TIME,
            SMS_ALERTS,
            SET_UP_RECEIPTS,
            EXPORT_RECEIPTS,
            STOP_PARKING,
            SAVE_SESSION,
            REMOVE_SESSION,
        }

        /**
         * Compares all five fields, loading included, which agrees with the generated hashCode
         * over the same constructor properties.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Item

            if (imageResource != other.imageResource) return false
            if (title != other.title) return false
            if (subDetail != other.subDetail) return false
            if (type != other.type) return false
            return loading == other.loading
        }
    }

    data class Event(val type: EventType, val data: Any?) {
        enum class EventType { PICKER }
    }

    /**
     * With full equality as identity, an item whose loading flag flips is treated as removed and
     * reinserted rather than updated in place.
     */
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        return ViewHolder(
            DetailsPickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // getOrNull skips positions beyond the current list; the cast relies on onCreateViewHolder
        // building only this ViewHolder type.
        items?.getOrNull(position)?.let { (holder as ViewHolder).bind(it) }
    }

    inner class ViewHolder(private var binding: DetailsPickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Item) {
            if (item.loading) {
                // INVISIBLE rather than GONE keeps the detail's space in the layout while the
                // spinner shows.
                binding.detail.visibility = View.INVISIBLE
                binding.loading.visibility = View.VISIBLE
                // A recycled holder may still carry the listener from an earlier non-loading bind,
                // so it must be cleared here.
                binding.root.setOnClickListener(null)
            } else {
                binding.loading.visibility = View.INVISIBLE
                binding.detail.visibility = View.VISIBLE
                binding.logo?.setImageResource(item.imageResource)
                binding.title?.text = item.title
                binding.subDetail.text = item.subDetail
                // The click listener is attached only when not loading; a loading row has no
                // listener.
                binding.root.setOnClickListener { updateSubject.onNext(Event(Event.EventType.PICKER, item)) }
            }
        }
    }
}
