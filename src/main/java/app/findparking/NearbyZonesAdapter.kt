package app.findparking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.NearbyZoneItemBinding
import app.dialog.distanceInFeetOrMiles
import app.dialog.distanceInMetersOrKm
import app.dialog.getLocale
import io.parking.core.data.zone.Zone
import park.princeton.R
import java.util.Locale

/**
 * The zones near the searched point, each as "<location label> <number>", its name and, when the
 * user's location is known, its distance. A tap on a row emits its zone through items.
 */
class NearbyZonesAdapter(
    private val locationLabel: String,
) : DiffListAdapter<Zone, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var showDistance = false

    /**
     * Changing this does not change the list, so the diff cannot see it. All rows are rebound, and
     * only on a real change.
     */
    fun setShowDistance(show: Boolean) {
        if (show != showDistance) {
            showDistance = show
            notifyDataSetChanged()
        }
    }

    fun submitZones(zones: List<Zone>) {
        submitList(zones)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ZoneViewHolder(NearbyZoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val zone = getItem(position) ?: return
        (holder as ZoneViewHolder).bind(zone)
    }

    private inner class ZoneViewHolder(private val binding: NearbyZoneItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(zone: Zone) {
            val context = binding.root.context
            binding.zoneNumber.text = "$locationLabel ${zone.number}"
            binding.zoneName.text = zone.name
            // Falls back to no_data when the occupancy or its level is missing.
            binding.zoneIcon.setImageResource(zone.occupancy?.occupancyLevel?.iconResourceId ?: R.drawable.no_data)
            // A zero distance means none was measured, as in the zone details.
            binding.zoneDistance.text = if (showDistance && zone.distance != 0.0f) {
                // US-country locales get feet or miles; all others get meters or kilometres.
                if (getLocale(context).country == Locale.US.country) {
                    distanceInFeetOrMiles(zone.distance)
                } else {
                    distanceInMetersOrKm(zone.distance)
                }
            } else {
                ""
            }
            // Reset on each bind so a recycled row emits the zone it now shows.
            binding.root.setOnClickListener { mutableItems.onNext(zone) }
        }
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Zone>() {
            override fun areItemsTheSame(oldItem: Zone, newItem: Zone) = oldItem.id == newItem.id

            // Zone.equals leaves out occupancy and distance, which the row shows.
            override fun areContentsTheSame(oldItem: Zone, newItem: Zone) =
                oldItem == newItem && oldItem.distance == newItem.distance &&
                    oldItem.occupancy == newItem.occupancy
        }
    }
}
