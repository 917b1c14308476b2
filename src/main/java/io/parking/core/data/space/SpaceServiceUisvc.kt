/*
 * Binds the same space lookups to routes under the mobile-app-uisvc prefix. Paths, query names and
 * return types otherwise match the legacy variant, so either can stand in for SpaceService.
 */
package io.parking.core.data.space

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SpaceServiceUisvc : SpaceService {

    @GET("/v1/parking/mobile-app-uisvc/zones/{id}/spaces")
    override fun getSpaces(@Path("id") zoneId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): LiveData<ApiResponse<List<Space>>>
    /**
     * The zone id and the space number fill the two path segments, and no query parameters are
     * sent.
     */
    @GET("/v1/parking/mobile-app-uisvc/zones/{zoneId}/spaces/{number}")
    override fun getSpaceByNumber(@Path("zoneId") zoneId: Long, @Path("number") spaceNumber: String): LiveData<ApiResponse<Space>>
    @GET("/v1/parking/mobile-app-uisvc/zones/{id}/spaces")
    override fun getSpacesCall(@Path("id") zoneId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<List<Space>>
}
