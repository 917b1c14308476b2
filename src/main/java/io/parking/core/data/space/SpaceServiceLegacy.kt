/*
 * Binds the space lookups to Retrofit GET routes under the plain zones path. getSpaces and
 * getSpacesCall hit the same route with offset and limit queries; the first returns observable
 * LiveData, and the second returns a Call that the paging task executes directly.
 */
package io.parking.core.data.space

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SpaceServiceLegacy : SpaceService{
    @GET("/v1/parking/zones/{id}/spaces")
    override fun getSpaces(@Path("id") zoneId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): LiveData<ApiResponse<List<Space>>>
    /**
     * The space number goes into the path as a string segment.
     */
    @GET("/v1/parking/zones/{zoneId}/spaces/{number}")
    override fun getSpaceByNumber(@Path("zoneId") zoneId: Long, @Path("number") spaceNumber: String): LiveData<ApiResponse<Space>>
    @GET("/v1/parking/zones/{id}/spaces")
    override fun getSpacesCall(@Path("id") zoneId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<List<Space>>
}
