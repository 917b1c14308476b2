/*
 * Serves a resource from the local database and, when shouldFetch accepts the first database
 * value, refreshes it from the network. While the request runs, database values are published as
 * loading. A successful body is saved by saveCallResult on the disk executor, and the database is
 * then queried again for success values. A failed response goes to handleRequestRetry, whose retry
 * callback publishes an error that carries the cached data.
 */
package io.parking.core.data

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse

/**
 * A generic class that can provide a resource backed by both the sqlite database and the network.
 *
 * @param <ResultType>     Type for the Resource data.
 * @param <RequestType>    Type for the API response.
 * @property cachePolicy [CachePolicy]
 */
abstract class NetworkBoundResource<ResultType, RequestType>
@MainThread
constructor(
        private val appExecutors: AppExecutors,
        val cachePolicy: CachePolicy = CachePolicy.MINUTE_5,
        val context: Context? = null
) : BaseNetworkResource<ResultType>() {

    /**
     * Set on the disk thread to the latest successful response, just before its body is saved.
     */
    var apiResponse:ApiResponse<RequestType>? =null

    init {
        // The first load starts as soon as the object is constructed, and that is also when the
        // retry mechanism is installed.
        setup(true)
    }

    private fun setup(initialize: Boolean, attempts: Int = 0) {
        if(initialize)
            setupRetryMechanism()
        result.setValue(Resource.loading(null))
        val dbSource = loadFromDb()
        // The source is dropped after its first value so that shouldFetch decides only once per
        // load. In the no-fetch branch it is re-added so later database changes still arrive as
        // success.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource, attempts)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    /**
     * Called when a retry is requested; runs the load again without re-initializing the retry mechanism.
     */
    override fun onRetryCalled(attempts:Int){
        setup(false, attempts)
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>, attempts: Int) {
        val apiResponse = createCall()
        // Cached values keep reaching observers as loading until the response arrives, and then
        // both sources are detached.
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)

            // A null response leaves the result in its loading state.
            response?.apply {
                // Success Response.
                when {
                    response.isSuccessful -> saveResponse(response)
                    else -> handleRequestRetry(
                            attempts,
                            response.isServerError,
                            retry = {
                                postError(dbSource, response)
                            },
                            onRetry = {
                                logEvent(context)
                            }
                    )
                }
            }
        }
    }

    @MainThread
    internal fun postError(dbSource: LiveData<ResultType>, response: ApiResponse<RequestType>) {
        // The source is removed right after it is added, so only a value it delivers on attaching
        // becomes the error, and later database changes don't replace it. errorMessage must be
        // non-null here.
        result.addSource(dbSource) { newData ->
            setValue(Resource.error(response.errorMessage!!, newData, Resource.Error(response.code)))
        }
        result.removeSource(dbSource)
        result.value?.error?.let { error ->
            appExecutors.diskIO().execute { onFetchFailed(error) }
        }
    }

    @WorkerThread
    private fun processResponse(response: ApiResponse<RequestType>): RequestType {
        this.apiResponse = response
        // A null body throws here, on the disk thread, before saveCallResult runs.
        return response.body!!
    }

    /**
     * Saves the network response to the db, then serves the data loaded from the db.
     *
     * @param response the network response
     */
    private fun saveResponse(response: ApiResponse<RequestType>) {

        appExecutors.diskIO().execute {
            saveCallResult(processResponse(response))

            appExecutors.mainThread().execute {
                // A fresh query is observed after saving, so the published success reflects the
                // stored data.
                val newData = loadFromDb()
                result.addSource(newData) { data -> setValue(Resource.success(data)) }
            }
        }
    }

    @MainThread
    abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    @WorkerThread
    abstract fun saveCallResult(callResult: RequestType)
}
