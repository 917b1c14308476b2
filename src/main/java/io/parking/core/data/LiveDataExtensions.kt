/*
 * getDistinct mirrors a LiveData but re-emits a value only when it differs from the last one.
 * reObserve attaches an observer after first removing it.
 */
package io.parking.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.getDistinct(): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: T? = null
        override fun onChanged(obj: T?) {
            // The first value is always forwarded, even null, so the mirror receives an initial
            // value.
            if (!initialized) {
                initialized = true
                lastObj = obj
                // postValue is asynchronous, so values posted in quick succession may arrive as
                // only the latest.
                distinctLiveData.postValue(lastObj)
            } else if ((obj == null && lastObj != null)
                || obj != lastObj
            ) {
                lastObj = obj
                distinctLiveData.postValue(lastObj)
            }
        }
    })
    return distinctLiveData
}

fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    // Removing first keeps the same observer from being registered twice.
    removeObserver(observer)
    observe(owner, observer)
}
