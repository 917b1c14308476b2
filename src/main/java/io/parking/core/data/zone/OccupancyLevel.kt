package io.parking.core.data.zone

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import park.princeton.R

/**
 * A zone's availability, read from the occupancy "status"; icon names the map image of the zone
 * pin, iconResourceId the drawable shown in the zone details.
 */
enum class OccupancyLevel(val icon: String, @DrawableRes val iconResourceId: Int) {
    /**
     * SerializedName maps the lowercase status values onto these constants; Gson reads any other
     * status as null instead of failing.
     */
    @SerializedName("low") LOW("lowAvailabilityZone", R.drawable.low_availability),
    @SerializedName("medium") MEDIUM("mediumAvailabilityZone", R.drawable.med_availability),
    @SerializedName("high") HIGH("highAvailabilityZone", R.drawable.high_availability)
}
