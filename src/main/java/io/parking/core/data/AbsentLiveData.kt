package io.parking.core.data

import androidx.lifecycle.LiveData

/**
 * A LiveData class that has `null` value.
 */
class AbsentLiveData private constructor() : LiveData<Any?>() {
    init {
        // Posted, not set, so observers see null only after the main thread runs the post.
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            // Unchecked cast, safe only because the value is always null.
            return AbsentLiveData() as LiveData<T>
        }
    }
}
