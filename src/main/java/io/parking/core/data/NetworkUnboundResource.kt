/*
 * Fetches a resource from the network only, with no cached database value. Construction publishes
 * loading and issues createCall. A successful body is passed to saveCallResult on the disk
 * executor and then published as success on the main thread. A failed response goes to
 * handleRequestRetry, whose retry callback publishes an error with the response code and calls
 * onFetchFailed on the disk executor.
 */
package io.parking.core.data

import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import io.parking.core.logging.Logger2

/**
 * A generic class that can provide a resource fetched from the network only.
 *
 * @param <ResultType>     Type for the Resource data.
 */
abstract class NetworkUnboundResource<ResultType>
@MainThread
constructor(
    private val appExecutors: AppExecutors,
    private val context: Context? = null
) : BaseNetworkResource<ResultType>() {

    init {
        setup(true)
    }

    private fun setup(initialize: Boolean, attempts: Int = 0) {
        if(initialize) setupRetryMechanism()
        result.setValue(Resource.loading(null))
        fetchFromNetwork(attempts)
    }

    /**
     * Called when a retry is requested; runs the fetch again without re-initializing the retry mechanism.
     */
    override fun onRetryCalled(attempts:Int){
        setup(false, attempts)
    }

    private fun fetchFromNetwork(attempts: Int) {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            response?.apply {
                val data = processResponse(this)
                if (isSuccessful) {
                    appExecutors.diskIO().execute {
                        // With a null body the save is skipped, but a success with null data is
                        // still published.
                        if (data != null) {
                            try {
                                saveCallResult(data)
                            } catch (error: Exception) {
                                // A failure while saving is logged with the response code and body
                                // and turned into an error resource.
                                Logger2.error("NetworkUnboundResource error in fetchFromNetwork.\n Code: ${response.code} \n ErrorMessage: ${error.message} \n Body: ${response.body}")

                                val errMsg = error.message
                                // The error code is fixed at 500 whatever the response code was,
                                // and the fetched data is kept in the resource.
                                val newValue: Resource<ResultType> = Resource.error(errMsg, data, Resource.Error(500))
                                appExecutors.mainThread().execute {
                                    setValue(newValue)
                                    // The error is read back after setValue, and onFetchFailed
                                    // runs on the disk executor only if an error is present.
                                    result.value?.error?.also {
                                        appExecutors.diskIO().execute{
                                            onFetchFailed(it)
                                        }
                                    }
                                }
                            }
                        }
                        appExecutors.mainThread().execute {
                            setValue(Resource.success(data))
                        }
                    }
                } else {
                    handleRequestRetry(
                        attempts,
                        response.isServerError,
                        retry = {
                            setValue(Resource.error(this.errorMessage!!, data, Resource.Error(this.code)))
                            result.value?.error?.also {
                                appExecutors.diskIO().execute{
                                    onFetchFailed(it)
                                }
                            }
                        },
                        onRetry = {
                            logEvent(context)
                        }
                    )
                }
            }
        }
    }

    @WorkerThread
    private fun processResponse(response: ApiResponse<ResultType>): ResultType? {
        return response.body
    }

    @WorkerThread
    open fun saveCallResult(item: ResultType) {}

    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<ResultType>>
}
