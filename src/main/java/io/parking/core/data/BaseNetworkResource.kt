/*
 * Base for network-backed resources that publish Resource states through a MediatorLiveData and
 * keep retry bookkeeping. Subclasses set a limit with setupRetryMechanism and then call
 * handleRequestRetry after a failure. That call passes the next count to onRetryCalled while under
 * the limit and otherwise invokes the retry lambda. logEvent sends a broadcast that
 * FirebaseAnalyticBroadcastReceiver turns into an analytics event.
 */
package io.parking.core.data

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.parking.core.analytics.FirebaseAnalyticBroadcastReceiver
import io.parking.core.analytics.FirebaseAnalyticBroadcastReceiver.Companion.KEY_BUNDLE
import io.parking.core.analytics.FirebaseAnalyticBroadcastReceiver.Companion.KEY_EVENT_NAME
import java.util.Objects

abstract class BaseNetworkResource<ResultType> {

    internal val result = MediatorLiveData<Resource<ResultType>>()

    internal fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    open fun onFetchFailed(error: Resource.Error) = Unit

    open fun onRetryCalled(retryCount: Int) = Unit

    /**
     * Starts at 0, so until setupRetryMechanism runs, every handleRequestRetry call takes the else
     * branch.
     */
    private var maxRequestRetryCount: Int = 0

    /**
     * Retries while attempts remain and retrying is allowed, otherwise reports the error.
     * The analytics callback only runs before the first retry.
     */
    internal fun handleRequestRetry(
        retryCount: Int,
        canRetry: Boolean,
        retry: () -> Unit,
        onRetry: () -> Unit
    ) {
        if (retryCount < maxRequestRetryCount && canRetry) {
            // With a limit of 3, counts 0, 1 and 2 call onRetryCalled with 1, 2 and 3. Only count
            // 0 runs onRetry, and count 3 invokes retry.
            if (retryCount < 1) {
                onRetry.invoke()
            }
            onRetryCalled(retryCount + 1)
        } else {
            retry.invoke()
        }
    }

    open fun setupRetryMechanism(maxRequestRetryCount: Int = 0) {
        this.maxRequestRetryCount = maxRequestRetryCount
    }

    internal fun logEvent(context: Context?) {
        Intent(context, FirebaseAnalyticBroadcastReceiver::class.java).run {
            putExtra(KEY_EVENT_NAME, "retry_mechanism_used")
            val bundle = bundleOf(
                "api_name" to this.javaClass.name
            )
            putExtra(KEY_BUNDLE, bundle)
            // With a null context the intent is built but no broadcast is sent.
            context?.sendBroadcast(this)
        }
    }

    internal fun setValue(newValue: Resource<ResultType>) {
        // Equal values are skipped so observers are not notified twice; assigning result.value
        // must happen on the main thread.
        if (!Objects.equals(result.value, newValue)) {
            result.value = newValue
        }
    }
}
