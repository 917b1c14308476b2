/*
 * Retrofit interface that fetches all jurisdictions; the leading slash resolves the path from the
 * host root.
 */
package io.parking.core.data.jurisdiction

import androidx.lifecycle.LiveData

import io.parking.core.data.api.ApiResponse

import retrofit2.http.GET

interface JurisdictionService {
    @GET("/v1/parking/jurisdictions")
    fun getJurisdictions(): LiveData<ApiResponse<List<Jurisdiction>>>
}
