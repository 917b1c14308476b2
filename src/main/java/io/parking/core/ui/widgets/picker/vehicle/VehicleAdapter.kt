/*
 * Adapts a list of VehicleWrapper rows, where a wrapper with a null vehicle becomes the "add new"
 * row (view type 1) and every other wrapper becomes a vehicle card (view type 0). Tapping a card
 * sends a fresh wrapper for that vehicle into the inherited updateSubject, and tapping the add row
 * calls listener.onAddVehicle. Rows are diffed by id alone.
 */
package io.parking.core.ui.widgets.picker.vehicle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VehicleItemBinding
import app.databinding.VehiclePickerNewItemBinding
import app.ui.DiffListAdapter
import io.parking.core.data.vehicle.Vehicle
import android.view.View

class VehicleAdapter(
    private val context: Context
) : DiffListAdapter<VehiclePicker.VehicleWrapper, VehiclePicker.VehicleWrapper>() {

    /**
     * VehiclePicker sets this to itself; while it is null, tapping the add row does nothing.
     */
    var listener: ClickListener? = null

    override fun areItemsTheSame(
        oldItem: VehiclePicker.VehicleWrapper,
        newItem: VehiclePicker.VehicleWrapper
    ) = oldItem.id == newItem.id

    /**
     * Contents also compare only the id, so the diff reports no change when other fields of a
     * vehicle with the same id differ.
     */
    override fun areContentsTheSame(
        oldItem: VehiclePicker.VehicleWrapper,
        newItem: VehiclePicker.VehicleWrapper
    ) = oldItem.id == newItem.id

    /**
     * A null list counts as zero rows.
     */
    override fun sizeOf(list: List<VehiclePicker.VehicleWrapper>?) = list?.size ?: 0

    /**
     * Throws if items is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items!![position].vehicle == null) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vehicles = items ?: return
        // The add row is taken to be the last position, so it is never bound; with three vehicles
        // plus the add row the size is 4, so positions 0 to 2 are bound and 3 is skipped.
        if (position >= vehicles.size - 1) {
            // the trailing 'add new' entry needs no binding
            return
        }
        val h = holder as VehicleViewHolder
        h.bind(vehicles[position])
        // Sets the card colour from accentColor on every bind.
        h.binding.card.setCardBackgroundColor(ContextCompat.getColor(context, accentColor))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = VehiclePickerNewItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            NewItemViewHolder(binding)
        } else {
            val binding = VehicleItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            VehicleViewHolder(binding)
        }
    }

    inner class VehicleViewHolder(var binding: VehicleItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onVehicleClick(this) }
        }

        /**
         * Assigned in bind, so a tap before the first bind would throw an
         * UninitializedPropertyAccessException.
         */
        lateinit var vehicle: Vehicle

        private fun onVehicleClick(view: VehicleViewHolder) {
            // The wrapper's id defaults to the vehicle's id, so it matches the row shown in the
            // list.
            updateSubject.onNext(VehiclePicker.VehicleWrapper(view.vehicle))
        }

        fun bind(wrapper: VehiclePicker.VehicleWrapper) {
            // Throws on a null vehicle; only view type 0 rows reach this point.
            vehicle = wrapper.vehicle!!
            binding.plateTextView.text = vehicle.licensePlateNumber
            val nickname = vehicle.nickname
            // With no usable nickname, the jurisdiction is shown, e.g. name "Ontario" and code
            // "CA" give "Ontario, CA".
            binding.nicknameTextView.text = if (nickname.isNullOrBlank()) {
                vehicle.jurisdiction.run { "$name, $countryCode" }
            } else {
                nickname
            }
        }
    }

    inner class NewItemViewHolder(
        binding: VehiclePickerNewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onNewItemClick(it) }
        }

        /**
         * The tapped view is not used.
         */
        private fun onNewItemClick(view: View) {
            listener?.onAddVehicle()
        }
    }

    interface ClickListener {

        fun onAddVehicle()
    }

}
