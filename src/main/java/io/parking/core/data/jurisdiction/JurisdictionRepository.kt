/*
 * Serves the country list as LiveData by wrapping the DAO and the web service in a
 * NetworkBoundResource. Stored rows are read through a query bounded by the cache policy's minimum
 * valid time. A fetch is requested when that read yields null or an empty list, and fetched
 * entries are time-stamped before insertion.
 */
package io.parking.core.data.jurisdiction

import androidx.lifecycle.LiveData

import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse

class JurisdictionRepository(
        val appExecutors: AppExecutors,
        val dao: JurisdictionDao,
        val service: JurisdictionService
) {
    fun loadCountries(): LiveData<Resource<List<Jurisdiction>>> {
        return object : NetworkBoundResource<List<Jurisdiction>, List<Jurisdiction>>(appExecutors) {
            override fun shouldFetch(data: List<Jurisdiction>?): Boolean {
                return data == null || data.isEmpty()
            }

            override fun saveCallResult(item: List<Jurisdiction>) {
                for (entry in item) {
                    // Gson never fills updated, so each entry gets the current clock time here
                    // before the insert.
                    entry.updated = System.currentTimeMillis()
                }
                dao.insert(item)
            }

            override fun createCall(): LiveData<ApiResponse<List<Jurisdiction>>> {
                return service.getJurisdictions()
            }

            override fun loadFromDb(): LiveData<List<Jurisdiction>> {
                return dao.getAll(cachePolicy.minValidTime())
            }
        }.asLiveData()
    }
}
