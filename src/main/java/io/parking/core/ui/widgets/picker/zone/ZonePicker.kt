/*
 * Shows a filterable list of parking zones, built from nearby and recent zones, inside a picker
 * view whose rows are held by a ZonePickerAdapter. Property setters copy settings into the
 * adapter, and setting recentZones rebuilds the item list from both zone lists and the two flags.
 * Typed text filters rows by zone number, either by prefix or by exact match. A tap on the
 * adapter's location card travels back through onLocationRequest to the picker's listener.
 */
package io.parking.core.ui.widgets.picker.zone

import android.content.Context
import android.util.AttributeSet
import app.dialog.createItemAnimator
import alvibex.ui.AlviBex
import alvibex.ui.FilterableAlviBex
import app.config.ResourceConfig
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.picker.zone.ZonePickerAdapter.Item
import io.parking.core.ui.widgets.picker.zone.ZonePickerAdapter.ItemType
import park.princeton.R
import animators.NoAnimationItemAnimator as FilterItemAnimator
import animators.AnimatedItemAnimator as PickerItemAnimator

class ZonePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FilterableAlviBex<ZonePickerAdapter.Item, ZonePickerAdapter, ZonePicker.ZonePickerListener>(context, attrs), ZonePickerAdapter.LocationRequestListener {

    interface ZonePickerListener : AlviBex.PickerListener<ZonePickerAdapter.Item> {
        fun onLocationRequest()
    }

    var locationPhrase: String = ResourceConfig(context).getLocationType()
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.locationPhrase = value
        }

    var nearbyEnabled: Boolean = true
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.nearbyEnabled = value
        }

    var locationEnabled: Boolean = true
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.locationEnabled = value
        }

    /**
     * This property has no setter hook, so assigning it alone does not rebuild the list. Set it
     * before recentZones, whose setter calls updateItems.
     */
    var nearbyZones: List<Zone> = emptyList()

    var recentZones: List<Zone> = emptyList()
        set(value) {
            field = value
            (adapter as ZonePickerAdapter?)?.recentZones = value
            updateItems()
        }

    init {
        adapter = ZonePickerAdapter()
        (adapter as ZonePickerAdapter?)?.listener = this

        viewAlviBexBinding.recyclerView.adapter = adapter

        viewAlviBexBinding.recyclerView.itemAnimator = createItemAnimator()
    }

    private fun updateItems() {
        when {
            // Example: nearbyEnabled true, locationEnabled false, nearbyZones [A] and recentZones
            // [B] give [location-disabled row, recent B]. Nearby zones are left out while location
            // is off.
            nearbyEnabled || nearbyZones.isNotEmpty() || recentZones.isNotEmpty() -> {
                val items = mutableListOf<Item>()
                if (nearbyEnabled && !locationEnabled) {
                    items.add(0, Item(ItemType.TYPE_LOCATION_DISABLED))
                } else {
                    nearbyZones.forEach { zone -> items.add(Item(ItemType.TYPE_NEARBY, zone = zone)) }
                }
                recentZones.forEach { zone -> items.add(Item(ItemType.TYPE_RECENT, zone = zone)) }
                this.items = items
            }
            else -> {
                title = context.getString(R.string.suggested_zones)
                this.items = listOf(Item(ItemType.TYPE_NO_NEARBY))
            }
        }
    }

    override fun onLocationRequest() {
        (listener as ZonePickerListener?)?.onLocationRequest()
    }

    override fun filterItems(items: List<Item>?, filterText: String?): List<Item>? {
        // Replace the initial animator once the list starts being filtered
        if (viewAlviBexBinding.recyclerView.itemAnimator is PickerItemAnimator) {
            viewAlviBexBinding.recyclerView.itemAnimator = FilterItemAnimator()
        }
        // Null text yields an empty list. Rows with no zone, such as the location row or the
        // placeholder row, never match. Example: text "12" keeps zone "123" by prefix, but keeps
        // only "12" when exactMatchOnly is set.
        return items?.filter { item ->
            (item as ZonePickerAdapter.Item)
            val matchesCriteria: Boolean = when {
                filterText == null -> false
                exactMatchOnly -> item.zone?.number == filterText
                else -> item.zone?.number?.startsWith(filterText) == true
            }
            matchesCriteria
        }
    }

    /**
     * A null text is ignored, and the adapter keeps its previous entry text, which its empty-state
     * message shows.
     */
    fun setZoneEntryText(zoneEntryText: String?) {
        zoneEntryText?.let { zone ->
            (adapter as ZonePickerAdapter?)?.zoneEntryText = zone
        }
    }

}
