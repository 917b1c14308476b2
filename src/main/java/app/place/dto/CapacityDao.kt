/*
 * Holds a Capacity in a Gson-serialisable form whose fields may be null when JSON keys are
 * missing; fromCapacity fills it from a Capacity, and createData rebuilds one.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.metadata.Capacity

class CapacityDao(
    @SerializedName("totalCapacity")
    private val totalCapacity: Int? = null,
    @SerializedName("reservedForDisabilities")
    private val reservedForDisabilities: Int? = null
) : ModelConvertible<Capacity> {
	/**
	 * Throws NullPointerException if either count is null, so isValid must pass first.
	 */
	override fun createData(): Capacity =
		Capacity(
			totalCapacity = totalCapacity!!,
			reservedForDisabilities = reservedForDisabilities!!
		)

	override fun isValid(): Boolean =
		totalCapacity != null && reservedForDisabilities != null

	companion object Factory {
		fun fromCapacity(capacity: Capacity?): CapacityDao? =
			if (capacity == null) {
				null
			} else {
				CapacityDao(
					totalCapacity = capacity.totalCapacity,
					reservedForDisabilities = capacity.reservedForDisabilities
				)
			}
	}
}
