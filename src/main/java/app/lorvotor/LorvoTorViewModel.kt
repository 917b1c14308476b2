/*
 * Holds the item list and the loading, refreshing, submitting and failed flags for one screen,
 * each written through its own setter, plus a one-shot event stream for new-session requests.
 */
package app.lorvotor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dialog.Event

class LorvoTorViewModel : ViewModel() {
    val items = MutableLiveData<List<LorvoTorItem>?>()
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val submitting = MutableLiveData<Boolean>()
    val failed = MutableLiveData<Boolean>()

    /**
     * Each setter assigns value directly, so it must be called on the main thread.
     */
    fun setSubmitting(value: Boolean) {
        this.submitting.value = value
    }

    fun setItems(value: List<LorvoTorItem>) {
        items.value = value
    }

    fun setRefreshing(value: Boolean) {
        refreshing.value = value
    }

    fun setLoading(value: Boolean) {
        this.loading.value = value
    }

    fun setFailed(value: Boolean) {
        this.failed.value = value
    }

    /**
     * The sheet's "new session" button: the active-sessions page reads each request once.
     */
    val newSessionEvents = MutableLiveData<Event<Boolean>>()

    /**
     * Each call wraps the flag in a new Event, which replaces any event not yet read.
     */
    fun submitEvent(value: Boolean) {
        newSessionEvents.value = Event(value)
    }
}
