/*
 * Abstracts the zone HTTP calls, so the repository can use either endpoint binding. Each result
 * arrives as LiveData wrapping an ApiResponse. Overrides inherit these defaults.
 */
package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse

interface ZoneService {

    fun getNearbyZones(lat: Double, lng: Double,
                       distance: Int? = null, offset: Int? = null, limit: Int? = null,
                       mapOnly: Boolean? = true): LiveData<ApiResponse<List<Zone>>>

    fun getZoneById(zoneId: Long): LiveData<ApiResponse<Zone>>

    fun getZoneByNumber(zoneNumber: String, lat: Double, lng: Double,
                        mapOnly: Boolean? = null): LiveData<ApiResponse<List<Zone>>>
}
