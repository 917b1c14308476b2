/*
 * Declares the three space lookups that each endpoint variant implements; offset and limit default
 * to 0 and 20 when callers leave them out.
 */
package io.parking.core.data.space

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.Call

interface SpaceService {
    fun getSpaces(zoneId: Long, offset: Int = 0, limit: Int = 20): LiveData<ApiResponse<List<Space>>>
    fun getSpaceByNumber(zoneId: Long, spaceNumber: String): LiveData<ApiResponse<Space>>
    fun getSpacesCall(zoneId: Long, offset: Int = 0, limit: Int = 20): Call<List<Space>>
}
