package app.history

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.ResourceConfig
import io.parking.core.data.Resource
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.user.UserRepository

/**
 * Applies business logic for while displaying expired parking sessions.
 *
 * @property repository Provides functionality for fetching expired sessions.
 * @property userRepository Provides functionality for getting data about user.
 * @property operatorLoginPreferenceUtil Provides the operator login preferences.
 */
class SessionHistoryViewModel(
    private val repository: SessionRepository,
    private val userRepository: UserRepository,
    private val operatorLoginPreferenceUtil: ResourceConfig
) : ViewModel() {

    /**
     * Operator mode is taken as "a single zone is configured". It is read once when the view model
     * is built and does not change after a later login or logout.
     */
    val isOperatorLoggedIn: Boolean = operatorLoginPreferenceUtil.getSingleZone() != null

    /**
     * Fetches expired sessions.
     * @return a resource object containing observable live data
     */
    fun getExpiredSessions(): LiveData<Resource<List<Session>>> {
        // The same LiveData emits a sequence of LOADING, SUCCESS or ERROR resources, and loading
        // emissions may already carry data.
        return repository.expired
    }

    /**
     * Gets the phrase describing where a session is located.
     */
    fun getLocationPhrase(context: Context): String {
        // The phrase depends on the configured location type and is resolved through the given
        // context.
        return operatorLoginPreferenceUtil.getLocationType(context)
    }
}
