/*
 * Serves zone lookups as LiveData resources, built from the zone DAO and a ZoneService. Nearby
 * searches ask to fetch on every load, store the result as the nearby set and read it back with
 * distances attached. Id lookups read a cache bounded by a cutoff. Number lookups go to the
 * network without storing anything.
 */
package io.parking.core.data.zone

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.getDistinct

class ZoneRepository(
    val appExecutors: AppExecutors,
    val zoneDao: ZoneDao,
    val zoneService: ZoneService
) {
    fun getNearbyZones(
        searchLocation: Location,
        userLocation: Location = searchLocation,
        distance: Int? = null,
        limit: Int? = 20,
        offset: Int? = null
    ): LiveData<Resource<List<Zone>>> {
        return object : NetworkBoundResource<List<Zone>, List<Zone>>(appExecutors = appExecutors) {
            /**
             * Marks each returned zone nearby and stamps it with the current time before
             * updateNearby, so the zones become the only nearby set and pass later cutoff checks
             * in findById.
             */
            override fun saveCallResult(item: List<Zone>) = item.forEach {
                it.nearby = true
                it.updated = System.currentTimeMillis()
            }.also { zoneDao.updateNearby(item) }

            override fun shouldFetch(data: List<Zone>?) = true

            override fun loadFromDb(): LiveData<List<Zone>> {
                // Distances are computed on each emission rather than stored. They are measured
                // from userLocation, which defaults to the search point.
                return Transformations.map(zoneDao.getNearbyZones(), { withDistances(userLocation, it)})
            }

            private fun withDistances(userLocation: Location, list: List<Zone>?): List<Zone>? {
                return list?.map {
                    // distanceBetween writes the distance in metres into slot 0 of the one-element
                    // array, and the zone is mutated in place and returned.
                    FloatArray(1).apply {
                        Location.distanceBetween(
                            userLocation.latitude, userLocation.longitude, it.location.lat, it.location.lng, this
                        )
                        it.distance = this[0]
                    }; it
                }
            }

            /**
             * mapOnly is not passed, so the ZoneService default of true is sent.
             */
            override fun createCall(): LiveData<ApiResponse<List<Zone>>> {
                return zoneService.getNearbyZones(
                    searchLocation.latitude, searchLocation.longitude, distance, offset, limit)
            }
        }.asLiveData()
    }

    fun getZoneById(zoneId: Long): LiveData<Resource<Zone>> {
        return object : NetworkBoundResource<Zone, Zone>(
            appExecutors = appExecutors,
            cachePolicy = CachePolicy.SECOND
        ) {
            override fun saveCallResult(item: Zone) {
                // Keeps any stored nearby flag, so refreshing one zone does not add it to or
                // remove it from the nearby list.
                val zone = zoneDao.findByIdAsEntity(zoneId)
                if(zone != null) {
                    item.nearby = zone.nearby
                }
                item.updated = System.currentTimeMillis()
                zoneDao.insert(item)
            }

            /**
             * Fetches only when findById yields no row, meaning the zone is absent or older than
             * the SECOND policy's cutoff.
             */
            override fun shouldFetch(data: Zone?) = data == null

            override fun loadFromDb(): LiveData<Zone> = zoneDao.findById(zoneId, cachePolicy.minValidTime())

            override fun createCall() = zoneService.getZoneById(zoneId)
        }.asLiveData().getDistinct()
    }

    fun getZoneByNumber(zoneNumber: String, userLocation: Location?, showInMap: Boolean?): LiveData<Resource<List<Zone>>> {
        return object : NetworkUnboundResource<List<Zone>>(appExecutors=appExecutors) {
            /**
             * A missing user location is sent as 0.0 for both coordinates.
             */
            override fun createCall() = zoneService.getZoneByNumber(
                zoneNumber, userLocation?.latitude ?: 0.0, userLocation?.longitude ?: 0.0, showInMap)
        }.asLiveData().getDistinct()
    }
}
