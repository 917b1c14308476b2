/*
 * Turns rate lookups into LiveData<Resource<Rate>> streams by building a NetworkUnboundResource
 * for each call, whose createCall passes a query map to RateService. The two legacy methods call
 * getLegacyRate, keyed by session_id or by zone_id plus a type-dependent key. The other two call
 * getRate, keyed by internal_session_id or by zone and vehicle details.
 */
package io.parking.core.data.rate

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse

/**
 * Repository for querying rates
 */
class RateRepository(val rateService: RateService, val appExecutors: AppExecutors) {

    /**
     * Get rate for session
     */
    fun getLegacyRateForSession(sessionId: Long): LiveData<Resource<Rate>> {

        return object : NetworkUnboundResource<Rate>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Rate>> = rateService.getLegacyRate(mapOf("session_id" to sessionId))
        }.asLiveData()
    }

    /**
     * The parameter name comes from type.key, so for a given Rate.Type the query carries that key
     * mapped to id alongside zone_id.
     */
    fun getLegacyRateForZone(zoneId: Long, type: Rate.Type, id: Long): LiveData<Resource<Rate>> {

        return object : NetworkUnboundResource<Rate>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Rate>> = rateService.getLegacyRate(mapOf(type.key to id, "zone_id" to zoneId))
        }.asLiveData()
    }

    /**
     * Sends internal_session_id to the getRate endpoint, unlike getLegacyRateForSession, which
     * sends session_id.
     */
    fun getRateForSession(sessionId: Long): LiveData<Resource<Rate>> {
        return object : NetworkUnboundResource<Rate>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Rate>> =
                rateService.getRate(
                    mapOf("internal_session_id" to sessionId),
                )
        }.asLiveData()
    }

    fun getRateForZone(zoneUuid: String, spaceNumber: String?, vehiclePlate: String?, vehicleState: String?, vehicleCountry: String?): LiveData<Resource<Rate>> {
        return object : NetworkUnboundResource<Rate>(appExecutors) {
            /**
             * filterValues drops null arguments so they are not sent. With only a plate given, the
             * query holds vehicle_plate and zone_id. zoneUuid is non-null, so zone_id is always
             * present.
             */
            override fun createCall(): LiveData<ApiResponse<Rate>> = rateService.getRate(
                mapOf(
                    "vehicle_plate" to vehiclePlate,
                    "vehicle_state" to vehicleState,
                    "vehicle_country" to vehicleCountry,
                    "space_number" to spaceNumber,
                    "zone_id" to zoneUuid
                ).filterValues { it != null }
            )
        }.asLiveData()
    }
}
