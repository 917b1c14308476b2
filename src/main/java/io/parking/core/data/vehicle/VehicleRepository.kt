/*
 * Coordinates vehicle data between the local database and the remote vehicle service, returning
 * each operation as LiveData. Reads go through NetworkBoundResource with a one-day cache policy,
 * serving DAO rows while the network call runs and saving the response. Writes go through
 * NetworkUnboundResource, which only calls the service and saves the returned vehicle. Every saved
 * vehicle gets its updated field set to the current time before it is inserted.
 */
package io.parking.core.data.vehicle

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.query.QueryDao
import io.parking.core.data.query.QueryResult

class VehicleRepository(
    val appExecutors: AppExecutors, val dao: VehicleDao,
    val service: VehicleService, val queryDao: QueryDao, val db: ParkingDb
) {
    val queryKey = "vehicle"

    /**
     * shouldFetch returns true, so a network call is made even when a cached row exists.
     */
    fun get(id: Long) = object : NetworkBoundResource<Vehicle, Vehicle>(appExecutors, CachePolicy.DAY) {
        override fun shouldFetch(data: Vehicle?) = true
        override fun saveCallResult(item: Vehicle) {
            item.updated = System.currentTimeMillis()
            dao.insert(item)
        }

        // The DAO query is given the cache policy's minimum valid time, alongside the updated
        // stamp set when rows are saved.
        override fun loadFromDb(): LiveData<Vehicle> = dao.getVehicleById(id, cachePolicy.minValidTime())
        override fun createCall(): LiveData<ApiResponse<Vehicle>> = service.getVehicleById(id)
        override fun onFetchFailed(error: Resource.Error) {
            super.onFetchFailed(error)
            // After the base handling, a 404 removes the cached row for this id so a vehicle the
            // server no longer has is not shown again.
            if (error.code == 404) dao.delete(id)
        }

    }.asLiveData()

    fun getAll() = object : NetworkBoundResource<List<Vehicle>, List<Vehicle>>(appExecutors, CachePolicy.DAY) {
        override fun shouldFetch(data: List<Vehicle>?) = true
        override fun saveCallResult(item: List<Vehicle>) {
            apiResponse?.run {
                // record which ids this query returned, with the total count reported by the server
                val count = totalCount ?: item.size
                // The server total falls back to the page size, e.g. 20 items with totalCount 50
                // give count 50 and lastFetch 20, while 12 items against totalCount 10 give
                // lastFetch null.
                val lastFetch = if (item.size <= count) item.size else null
                // Records the returned ids in order under the "vehicle" key, which serves as both
                // identifiers of the QueryResult.
                queryDao.insert(QueryResult(queryKey, queryKey, ArrayList(item.map { it.id }), count, lastFetch))
            }
            item.forEach { it.updated = System.currentTimeMillis() }
            dao.insert(item)
        }

        override fun loadFromDb(): LiveData<List<Vehicle>> = dao.getAll(cachePolicy.minValidTime())
        override fun createCall(): LiveData<ApiResponse<List<Vehicle>>> = service.getVehicles()
    }.asLiveData()

    fun addNew(jurisdiction: String, licensePlateNumber: String, nickname: String?) =
        object : NetworkUnboundResource<Vehicle>(appExecutors) {
            override fun saveCallResult(item: Vehicle) {
                item.updated = System.currentTimeMillis()
                dao.insert(item)
            }

            override fun createCall(): LiveData<ApiResponse<Vehicle>> =
                service.addVehicle(VehicleService.AddVehicle(jurisdiction, licensePlateNumber, nickname))

        }.asLiveData()

    fun update(id: Long, jurisdiction: String?, lpn: String?, nickname: String?) =
        object : NetworkUnboundResource<Vehicle>(appExecutors) {
            override fun saveCallResult(item: Vehicle) {
                item.updated = System.currentTimeMillis()
                // replace the stored record with the updated one
                dao.delete(id)
                dao.insert(item)
            }

            override fun createCall(): LiveData<ApiResponse<Vehicle>> =
                service.updateVehicle(id, VehicleService.UpdateVehicle(jurisdiction, lpn, nickname))

        }.asLiveData()

    fun delete(id: Long) = object : NetworkUnboundResource<Vehicle>(appExecutors) {
        override fun saveCallResult(item: Vehicle) {
            // The returned body is ignored and the local row is removed by the id that was sent.
            dao.delete(id)
        }

        override fun createCall(): LiveData<ApiResponse<Vehicle>> = service.delete(id)
    }.asLiveData()
}
