/*
 * Serves a zone's spaces from the local cache or the network through NetworkBoundResource. The
 * first page is stored along with a QueryResult row that records its ids, the total count and the
 * offset of the next page. nextPage later reads that bookkeeping through FetchNextPageTask.
 */
package io.parking.core.data.space

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.getDistinct
import io.parking.core.data.query.FetchNextPageTask
import io.parking.core.data.query.QueryDao
import io.parking.core.data.query.QueryResult
import java.io.IOException
import retrofit2.Response

class SpaceRepository(val appExecutors: AppExecutors,
                      val dao: SpaceDao,
                      val service: SpaceService,
                      val queryDao: QueryDao,
                      val db: ParkingDb) {
    val queryKey = "space"

    /**
     * Used as the limit for the first request only; nextPage calls getSpacesCall without a limit,
     * so later pages use the service default of 20.
     */
    val pageSize = 500

    fun getSpaces(zoneId: Long): LiveData<Resource<List<Space>>> {

        return object : NetworkBoundResource<List<Space>, List<Space>>(appExecutors) {
            override fun createCall() = service.getSpaces(zoneId, limit = pageSize)

            /**
             * Rows stamped before cachePolicy.minValidTime() are left out, so an expired cache
             * looks empty here.
             */
            override fun loadFromDb(): LiveData<List<Space>> = dao.getAll(zoneId, cachePolicy.minValidTime())

            override fun saveCallResult(item: List<Space>) {
                val response = apiResponse
                if (response != null) {
                    // A missing totalCount falls back to the page size; for example, 500 items
                    // with no count give total 500 and next 500.
                    val total = response.totalCount ?: item.size
                    // With total 1200 and 500 items, next is 500, the offset of the following
                    // page; next is null only when the page is larger than the total.
                    val next = if(item.size <= total) item.size else null
                    val ids = ArrayList(item.map { it.id })
                    queryDao.insert(QueryResult(queryKey, zoneId.toString(), ids, total, next))
                }
                dao.insert(zoneId, *item.toTypedArray())
            }

            /**
             * Fetches only when nothing valid is cached, which includes rows filtered out as
             * expired.
             */
            override fun shouldFetch(data: List<Space>?): Boolean = data == null || data.isEmpty()

        }.asLiveData().getDistinct()
    }

    fun getSpaceByNumber(zoneId: Long, number: String): LiveData<Resource<Space>> {

        return object: NetworkBoundResource<Space, Space>(appExecutors, CachePolicy.WEEK) {
            override fun createCall()  = service.getSpaceByNumber(zoneId, number)

            override fun loadFromDb(): LiveData<Space> = dao.getSpaceByNumber(zoneId, number)

            override fun saveCallResult(item: Space) {
                dao.insert(zoneId, item)
            }

            /**
             * Returns true for every cached value, so the network is queried on every load even
             * when a row exists.
             */
            override fun shouldFetch(data: Space?): Boolean = true

        }.asLiveData()
    }

    fun nextPage(zoneId: Long): LiveData<Resource<Boolean>>{
        val fetchNextSearchPageTask = object : FetchNextPageTask<List<Space>>(queryKey, zoneId.toString(), db) {
            override fun getIds(data: List<Space>): List<Long> {
                return data.map { it.id }
            }

            override fun saveData(data: List<Space>) {
                dao.insert(zoneId, *data.toTypedArray())
            }

            @Throws(IOException::class)
            override fun fetchData(offset: Int?): Response<List<Space>> {
                // A null offset means no next page is recorded, so a successful response with a
                // null body is returned and no request is made.
                if(offset == null){
                    return Response.success(null)
                }
                return service.getSpacesCall(zoneId, offset).execute()
            }

        }
        // The task runs on the network executor, and callers follow its progress through the
        // returned taskStatus LiveData.
        appExecutors.networkIO().execute(fetchNextSearchPageTask)
        return fetchNextSearchPageTask.taskStatus
    }
}
