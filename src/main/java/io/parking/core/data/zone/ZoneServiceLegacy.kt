/*
 * Retrofit binding of ZoneService to the /v1/parking/zones paths, with each argument mapped to a
 * query or path parameter. Defaults such as map_only=true come from ZoneService, because overrides
 * cannot redeclare them.
 */
package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ZoneServiceLegacy : ZoneService {

    @GET("/v1/parking/zones")
    override fun getNearbyZones(@Query("lat") lat: Double, @Query("lng") lng: Double,
                       @Query("distance") distance: Int?, @Query("offset") offset: Int?,
                       @Query("limit") limit: Int?,
                       @Query("map_only") mapOnly: Boolean?): LiveData<ApiResponse<List<Zone>>>

    @GET("/v1/parking/zones/{id}")
    override fun getZoneById(@Path("id") zoneId: Long): LiveData<ApiResponse<Zone>>

    /**
     * Shares its path with getNearbyZones and differs only in the number parameter. Null query
     * values are left out of the URL by Retrofit.
     */
    @GET("/v1/parking/zones")
    override fun getZoneByNumber(@Query("number") zoneNumber: String, @Query("lat") lat: Double, @Query("lng") lng: Double,
                         @Query("map_only") mapOnly: Boolean?): LiveData<ApiResponse<List<Zone>>>
}
