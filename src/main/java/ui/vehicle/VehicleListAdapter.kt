/*
 * Renders vehicles as rows showing a display name and a plate number. A tapped vehicle is pushed
 * into mutableItems, which the list screen subscribes to. Diffing treats vehicles with the same id
 * as the same row, and redraws the row when any field differs under equals.
 */
package ui.vehicle

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.VehicleListItemBinding
import io.parking.core.data.vehicle.Vehicle
import text.TextUtils2

class VehicleListAdapter : DiffListAdapter<Vehicle, VehicleListAdapter.VehicleViewHolder>(diffCallback4) {

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        // A null item leaves the holder showing whatever it was last bound to.
        getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val binding = VehicleListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleViewHolder(binding)
    }

    inner class VehicleViewHolder(private val binding: VehicleListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(vehicle: Vehicle) {
            val nickname = vehicle.nickname
            // A missing or blank nickname falls back to the jurisdiction. For example, name
            // Ontario with code CA shows "Ontario, CA".
            binding.vehicleName.text = if (null == nickname || TextUtils2.isBlank(nickname)) {
                vehicle.jurisdiction.name + ", " + vehicle.jurisdiction.countryCode
            } else {
                nickname
            }

            binding.vehiclePlateNumber.text = vehicle.licensePlateNumber

            // The listener is set on every bind, so a recycled row emits the vehicle it currently
            // shows.
            binding.layout.setOnClickListener{
                mutableItems.onNext(vehicle)
            }
        }
    }

    companion object {
        private val diffCallback4 = object : DiffUtil.ItemCallback<Vehicle>() {
            override fun areContentsTheSame(old: Vehicle, vehicle: Vehicle): Boolean = old == vehicle

            override fun areItemsTheSame(old: Vehicle, vehicle: Vehicle): Boolean = old.id == vehicle.id
        }
    }
}
