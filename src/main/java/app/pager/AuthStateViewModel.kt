/*
 * Exposes authorization state and app settings to the pager UI. `authorizedState` maps each
 * authorization event to true unless it is `UNAUTHORIZED`. `checkFindParkingEnabled` fetches
 * settings once on the io dispatcher.
 */
package app.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.DispatcherProvider
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.api.AuthorizationEventProvider
import kotlinx.coroutines.launch

class AuthStateViewModel(
    private val authEventProvider: AuthorizationEventProvider,
    private val settingsRepo: AppSettingsRepository,
    private val coroutineContextProvider: DispatcherProvider
) : ViewModel() {

    /**
     * Fetches on the io dispatcher and calls `returnBody` on main, inside `viewModelScope`, so
     * clearing the view model before then skips the callback.
     */
    fun checkFindParkingEnabled(returnBody: (Boolean) -> Unit) =
        viewModelScope.launch(coroutineContextProvider.io) {
            val result = settingsRepo.fetchSettings().isFindParkingEnabled
            viewModelScope.launch(coroutineContextProvider.main) {
                returnBody(result)
            }
        }

    private fun isNotUnauthorized(event: AuthorizationEventProvider.Event) =
        event != AuthorizationEventProvider.Event.UNAUTHORIZED

    /**
     * Each read builds a new `LiveData` over the event stream, so observers should keep one
     * reference.
     */
    val authorizedState: LiveData<Boolean>
        get() = Transformations.map(
            LiveDataReactiveStreams.fromPublisher(authEventProvider.toFlowable())
        ) { isNotUnauthorized(it) }

    /**
     * Each read calls `observeSettings` again rather than reusing one stream.
     */
    val userData: LiveData<Resource<AppSettings>>
        get() = settingsRepo.observeSettings(true)
}
