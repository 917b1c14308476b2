/*
 * Describes a saved vehicle as parsed by Gson. The updated field is transient, so Gson skips it.
 */
package io.parking.core.data.vehicle

import com.google.gson.annotations.SerializedName

data class Vehicle(
    val id: Long,
    val jurisdiction: VehicleJurisdiction,
    @SerializedName("last_used")
    val lastUsed: String,
    @SerializedName("lpn")
    val licensePlateNumber: String,
    val nickname: String?,
    @Transient
    var updated: Long
)
