/*
 * Adapts picker items to four row kinds: zone rows, recent-zone rows, a placeholder for no
 * results, and a card asking to turn on location. The picker pushes flags and texts into its
 * fields. The two flag setters call refresh, while the text fields are only read when a
 * placeholder row is next bound. Taps on zone, recent and placeholder rows emit the bound item
 * through updateSubject. A tap on the location card calls requestLocation, which informs the
 * listener.
 */
package io.parking.core.ui.widgets.picker.zone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LocationRequestBinding
import app.databinding.PickerEmptyBinding
import app.databinding.RecentZonePickerItemBinding
import app.databinding.ZonePickerItemBinding
import io.parking.core.data.zone.Zone
import park.princeton.R
import app.ui.DiffListAdapter

class ZonePickerAdapter : DiffListAdapter<ZonePickerAdapter.Item, ZonePickerAdapter.Item>() {

    enum class ItemType {
        TYPE_NO_NEARBY, TYPE_NEARBY, TYPE_LOCATION_DISABLED, TYPE_RECENT
    }

    /**
     * noResultsZone is filled only for the placeholder row, where it carries the text the user
     * typed.
     */
    data class Item(val type: ItemType, val zone: Zone? = null, val noResultsZone: String = "")

    var locationEnabled = true
        set(isEnabled) {
            field = isEnabled
            refresh()
        }

    var locationPhrase: String = ""
    var zoneEntryText: String = ""
    var recentZones: List<Zone> = emptyList()

    var nearbyEnabled = true
        set(nearbyEnabled) {
            field = nearbyEnabled
            refresh()
        }

    var listener: LocationRequestListener? = null

    override fun sizeOf(items: List<Item>?): Int { // An empty list still takes one row for the empty-state item.
        return when {
            items == null -> 0
            else -> if (items.isEmpty()) 1 else items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The first case wins for every position. With nearby on, location off and no recents, all
        // rows render as the location card, whatever their item type.
        return when {
            (nearbyEnabled && !locationEnabled) && recentZones.isEmpty() -> ItemType.TYPE_LOCATION_DISABLED.ordinal
            // An empty list reports the placeholder type for the single row that sizeOf counts.
            items != null && items!!.isEmpty() -> ItemType.TYPE_NO_NEARBY.ordinal
            else -> items!![position].type.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.TYPE_LOCATION_DISABLED.ordinal -> {
                LocationDisabledViewHolder(LocationRequestBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ItemType.TYPE_NO_NEARBY.ordinal -> {
                EmptyViewHolder(PickerEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            ItemType.TYPE_RECENT.ordinal -> {
                RecentZoneViewHolder(RecentZonePickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                // TYPE_NEARBY ends up here, as does any unlisted view type.
                ZoneViewHolder(ZonePickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> holder.bind()
            is ZoneViewHolder -> items?.let { items -> holder.bind(items[position]!!) }
            is RecentZoneViewHolder -> items?.let { items -> holder.bind(items[position]!!) }
        }
    }

    /**
     * Identity rests on zone id alone, so any two rows without a zone count as the same item,
     * since both ids are null.
     */
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.zone?.id == newItem.zone?.id
    }

    /**
     * Contents use the same id check, so a row whose other fields change while its zone id stays
     * the same is reported as unchanged.
     */
    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.zone?.id == newItem.zone?.id
    }

    fun requestLocation() {
        listener?.onLocationRequest()
    }

    interface LocationRequestListener {
        fun onLocationRequest();
    }

    inner class ZoneViewHolder(private val binding: ZonePickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is replaced on every bind, so a click emits whichever item this recycled holder
         * shows now.
         */
        private lateinit var boundItem: Item

        init {
            binding.root.setOnClickListener { updateSubject.onNext(boundItem) }
        }

        fun bind(item: Item) {
            binding.zoneNumberTextView.text = item.zone?.number
            boundItem = item
        }
    }

    inner class RecentZoneViewHolder(private val binding: RecentZonePickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var boundItem: Item

        init {
            binding.root.setOnClickListener { updateSubject.onNext(boundItem) }
        }

        fun bind(item: Item) {
            binding.zoneNumber.text = item.zone?.number
            boundItem = item
        }
    }

    inner class EmptyViewHolder(private val binding: PickerEmptyBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var boundItem: Item

        init {
            binding.root.setOnClickListener { updateSubject.onNext(boundItem) }
        }

        fun bind() {
            // The message is formatted with the current locationPhrase and zoneEntryText, so a
            // change to either shows up only after this row is bound again.
            binding.errorMessage.text = itemView.context?.getString(R.string.no_nearby_results, locationPhrase, zoneEntryText)
            // The emitted item carries the typed entry text in noResultsZone, so a listener of
            // updateSubject can see what was searched.
            boundItem = Item(ItemType.TYPE_NO_NEARBY, noResultsZone = zoneEntryText)
        }
    }

    inner class LocationDisabledViewHolder(locationRequestBinding: LocationRequestBinding) : RecyclerView.ViewHolder(locationRequestBinding.root) { // Click listener on the entire card
        init {
            locationRequestBinding.cardView.setOnClickListener { requestLocation() }
        }
    }
}
