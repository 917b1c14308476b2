/*
 * Models a vehicle's registration region and formats it for display from a hyphenated subdivision
 * code.
 */
package io.parking.core.data.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleJurisdiction(
    @SerializedName("cc")
    val countryCode: String,
    val subdivision: String?,
    val name: String
) {

    /**
     * With name "Name" and country code "US", subdivision "US-CA" gives "Name (CA), US". A null
     * subdivision, or one without a hyphen, gives "Name, US".
     */
    override fun toString(): String = if (subdivision == null) {
        "$name, $countryCode"
    } else {
        try {
            val localizedSubdivision = subdivision.split("-").get(1)
            "$name ($localizedSubdivision), $countryCode"
        } catch (e: Exception) {
            "$name, $countryCode"
        }
    }

    /**
     * A null subdivision returns the text "null" rather than null.
     */
    fun toStateInitials(): String {
        val listOfInitials = subdivision?.split("-")
        val stateInitials = listOfInitials?.get(1)
        return stateInitials.toString()
    }

    fun toFormattedStateInitials(): String {
        val listOfInitials = subdivision?.split("-")
        val stateInitials = listOfInitials?.get(1)
        return "($stateInitials)"
    }
}
