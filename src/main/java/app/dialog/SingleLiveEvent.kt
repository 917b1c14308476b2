package app.dialog

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * SingleLiveEvent represents an event: each value that is set is dispatched only once,
 * to a single observer.
 */

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val TAG = "SingleLiveEvent"
    /**
     * Set by every setValue and cleared by the first delivery.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            // Only the first observer to run clears the flag, so the others miss the value.
            Timber.i("$TAG Multiple observers registered but only one will be notified of changes.")
        }

        // Forward a value only if it has not been delivered yet
        super.observe(owner, object : Observer<T> {
            override fun onChanged(t: T?) {
                // Drops the stored value that LiveData replays when an observer resubscribes.
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            }
        })
    }


    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, so the flag is already true when observers run.
        mPending.set(true)
        super.setValue(value)
    }

}
