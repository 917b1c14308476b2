/*
 * Same contract as the legacy binding, but routed under /v1/parking/mobile-app-uisvc/zones.
 * Choosing which interface Retrofit builds therefore switches the backend without changing
 * ZoneRepository.
 */
package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ZoneServiceUisvc : ZoneService {

    @GET("/v1/parking/mobile-app-uisvc/zones")
    override fun getNearbyZones(@Query("lat") lat: Double, @Query("lng") lng: Double,
                       @Query("distance") distance: Int?, @Query("offset") offset: Int?, @Query("limit") limit: Int?,
                       @Query("map_only") mapOnly: Boolean?): LiveData<ApiResponse<List<Zone>>>


    @GET("/v1/parking/mobile-app-uisvc/zones/{id}")
    override fun getZoneById(@Path("id") zoneId: Long): LiveData<ApiResponse<Zone>>

    /**
     * Number searches use the list path. The lat and lng values are 0.0 when the repository has no
     * user location.
     */
    @GET("/v1/parking/mobile-app-uisvc/zones")
    override fun getZoneByNumber(@Query("number") zoneNumber: String, @Query("lat") lat: Double, @Query("lng") lng: Double,
                         @Query("map_only") mapOnly: Boolean?): LiveData<ApiResponse<List<Zone>>>
}
