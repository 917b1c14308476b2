/*
 * Loads the next page of a stored paged query and reports the outcome through taskStatus. run
 * reads the QueryResult saved under key and query and fetches the page at its next offset through
 * the subclass's fetchData. It then appends the ids that getIds extracts and stores the updated
 * row together with saveData's items. taskStatus carries true when another page remains and false
 * when none does. It carries null when no query is stored, and an error otherwise.
 */
package io.parking.core.data.query

import androidx.lifecycle.MutableLiveData
import io.parking.core.data.Resource
import io.parking.core.data.db.ParkingDb
import retrofit2.Response
import java.io.IOException

abstract class FetchNextPageTask<ResponseType>(
    val key: String,
    val query: String,
    val db: ParkingDb
) : Runnable {
    /**
     * Values are posted rather than set, so run can execute on a background thread.
     */
    val taskStatus = MutableLiveData<Resource<Boolean>>()

    @Throws(IOException::class)
    abstract fun fetchData(offset: Int?): Response<ResponseType>
    abstract fun saveData(subItem: ResponseType)
    abstract fun getIds(items: ResponseType): List<Long>

    override fun run() {
        val current = db.queryDao().getQueryResult(key, query)

        if (current == null) {
            taskStatus.postValue(null)
            return
        }

        val offset = current.next
        if (offset == null) {
            taskStatus.postValue(Resource.success(false))
            return
        }

        try {
            val response = fetchData(offset)
            if (response.isSuccessful) {
                val ids = ArrayList<Long>()
                current.itemIds?.let { ids.addAll(it) }
                val before = ids.size

                val body = if (response.body() != null) getIds(response.body()!!) else null
                body?.let { ids.addAll(it) }
                val after = ids.size

                // For example, with 20 stored ids, a totalCount of 50 and a page of 20 new ids,
                // the list grows to 40 and next becomes 40; a later page that brings it to 50 sets
                // next to null.
                val next: Int? = when {
                    current.totalCount == null -> null
                    // The offset becomes the merged list size only when this page added ids; a
                    // page that added nothing ends the paging even while the list is still short
                    // of totalCount.
                    ids.size < current.totalCount!! && body != null && before < after -> ids.size
                    ids.size < current.totalCount!! -> null
                    else -> null
                }

                val newQuery = QueryResult(key, query, ids, current.totalCount, next)

                // The query row and the page items are written in one transaction, so the stored
                // id list and the saved items change together.
                db.runInTransaction {
                    db.queryDao().insert(newQuery)

                    if (response.body() != null) {
                        saveData(response.body()!!)
                    }
                }

                taskStatus.postValue(Resource.success(next != null))
            } else {
                taskStatus.postValue(Resource.error(response.message(), true, null))
            }
        } catch (error: IOException) {
            // Only IOException is caught; a failed HTTP response posts an error status above.
            taskStatus.postValue(Resource.error(error.message, true, null))
        }
    }
}
