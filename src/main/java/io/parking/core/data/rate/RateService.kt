/*
 * Declares the Retrofit GET endpoints for rates; each takes its query parameters as a map and
 * returns LiveData<ApiResponse<Rate>>.
 */
package io.parking.core.data.rate

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Keeps wildcard types out of the Java signature of Map<String, Any?>, which Retrofit reads by
 * reflection.
 */
@JvmSuppressWildcards
interface RateService {

    @GET("/v1/parking/rates")
    fun getLegacyRate(@QueryMap params: Map<String, Any?>): LiveData<ApiResponse<Rate>>

    @GET("/v1/parking/mobile-app-uisvc/rates")
    fun getRate(@QueryMap params: Map<String, Any?>): LiveData<ApiResponse<Rate>>
}
