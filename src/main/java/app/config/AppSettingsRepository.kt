/*
 * Adapts an AppSettingsProvider for UI callers. observeSettings runs the provider's Single on the
 * io scheduler and reports loading, success or error through a new LiveData on the main thread.
 * Only the latest subscription is kept in disposable, while getSettings and fetchSettings call the
 * provider directly.
 */
package app.config

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.reactivex.disposables.Disposable

class AppSettingsRepository(
    private val schedulerPool: SchedulerPool,
    private val appSettingsProvider: AppSettingsProvider
) {
    private var disposable: Disposable? = null

    fun getSettings(): AppSettings {
        return appSettingsProvider.getSettings()
    }

    fun observeSettings(useCached: Boolean = false): LiveData<Resource<AppSettings>> {
        val result = MutableLiveData<Resource<AppSettings>>()
        // A second call replaces the stored subscription; a finishing one disposes the stored
        // subscription only while it is still its own.
        var current: Disposable? = null
        // doOnSubscribe sits upstream of subscribeOn, so it runs on the io thread and must use
        // postValue. An error with a null message becomes an error Resource with fallback text and
        // Resource.Error(500).
        current = appSettingsProvider.observeSettings(useCached)
            .doOnSubscribe { result.postValue(Resource.loading(null)) }
            .subscribeOn(schedulerPool.io)
            .observeOn(schedulerPool.mainThread)
            .doFinally { if (disposable === current) disposeOnFinish() }
            .subscribe(
                { result.value = Resource.success(it) },
                { result.value = Resource.error(it.message ?: "Configuration load failed", null, Resource.Error(500)) }
            )
        disposable = current
        return result
    }

    suspend fun fetchSettings(useCached: Boolean = false): AppSettings {
        return appSettingsProvider.loadSettings(useCached)
    }

    private fun disposeOnFinish() {
        disposable?.dispose()
    }
}
