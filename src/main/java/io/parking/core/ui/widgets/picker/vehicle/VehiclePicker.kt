/*
 * Provides a filterable picker of VehicleWrapper rows backed by a VehicleAdapter. setVehicles
 * wraps each vehicle and appends one wrapper with a null vehicle, which the adapter renders as the
 * add row. The picker registers as the adapter's ClickListener and forwards add taps to its own
 * Listener. filterItems keeps only wrappers whose plate equals the filter text.
 */
package io.parking.core.ui.widgets.picker.vehicle

import android.content.Context
import android.util.AttributeSet
import app.dialog.createItemAnimator
import alvibex.ui.AlviBex
import alvibex.ui.FilterableAlviBex
import io.parking.core.data.vehicle.Vehicle
import animators.AnimatedItemAnimator
import animators.NoAnimationItemAnimator

class VehiclePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FilterableAlviBex<VehiclePicker.VehicleWrapper, VehicleAdapter, VehiclePicker.Listener>(context, attrs), VehicleAdapter.ClickListener {

    init {
        // The picker then registers itself as the adapter's ClickListener so that add-row taps
        // reach onAddVehicle below.
        adapter = VehicleAdapter(context)
        (adapter as VehicleAdapter?)?.listener = this
        viewAlviBexBinding.recyclerView.adapter = adapter
        viewAlviBexBinding.recyclerView.itemAnimator = createItemAnimator()
    }

    /**
     * A null listener makes this a no-op; a listener that is not a Listener throws a
     * ClassCastException.
     */
    override fun onAddVehicle() {
        (listener as Listener?)?.onAddVehicle()
    }

    override fun filterItems(
        items: List<VehicleWrapper>?,
        filterText: String?
    ): List<VehicleWrapper>? {
        // Same one-way swap to a non-animating item animator as in the space picker.
        if (viewAlviBexBinding.recyclerView.itemAnimator is AnimatedItemAnimator) {
            viewAlviBexBinding.recyclerView.itemAnimator = NoAnimationItemAnimator()
        }
        // The add row's null vehicle never equals a non-null filter, so filtering always drops it;
        // a null filter keeps nothing.
        return items?.filter { vehicleWrapper ->
            filterText != null && vehicleWrapper.vehicle?.licensePlateNumber == filterText
        }
    }

    fun setVehicles(vehicles: List<Vehicle>, preserveSelection: Boolean = false) {
        val newItemsList = mutableListOf<VehicleWrapper>()
        val vehicleWrappers = vehicles.map { vehicle -> VehicleWrapper(vehicle, vehicle.id) }
        newItemsList.addAll(vehicleWrappers)
        // The add row must stay last, because the adapter skips binding only the final position.
        newItemsList.addAll(listOf(VehicleWrapper(null)))
        updateItems(newItemsList, preserveSelection)
    }

    interface Listener : AlviBex.PickerListener<VehicleWrapper> {
        fun onAddVehicle()
    }

    /**
     * The add row gets id -1, so the diff treats it as the same item across updates.
     */
    data class VehicleWrapper(val vehicle: Vehicle? = null, val id: Long = vehicle?.id ?: -1L)
}
