/*
 * Decides whether to prompt for an app review by merging user, session, settings and request
 * streams into one MediatorLiveData. Observe getResults() before anything else, because a
 * MediatorLiveData listens to its sources only while it has an active observer. Load errors, or a
 * user without an id, emit DoNotReview at once. Successful loads fill private fields, and
 * requestReview() then triggers a decision.
 */
package app.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository

class AppReviewViewModel(
        private val appReviewPreferences: AppReviewPreferences,
        sessionRepository: SessionRepository,
        userRepository: UserRepository,
        private val appSettingsRepo: AppSettingsRepository
) {
    companion object

    private val userResource: LiveData<Resource<User>>
    private val sessionsResource: LiveData<Resource<List<Session>>>

    private val reviewRequests = MutableLiveData<Boolean>()

    /**
     * This is the single output stream, and every handler writes to it directly; each value set
     * here is a DoNotReview.
     */
    private val results = MediatorLiveData<ReviewResult>()

    private var userId: Long? = null
    private var sessions: List<Session>? = null
    private var reviewRequested: Boolean? = null
    private var appSettingsEnabled: Boolean? = null

    init {
        userResource = userRepository.load()
        sessionsResource = sessionRepository.all
        bindObservers()
    }

    private fun bindObservers() {
        results.addSource(userResource, this::onUserLoaded)
        results.addSource(sessionsResource, this::onSessionsLoaded)

        results.addSource(reviewRequests) {
            reviewRequested = it

            // The count is raised and saved on every request, so three calls to requestReview take
            // a stored 0 to 3.
            val session = appReviewPreferences.sessionCount + 1
            appReviewPreferences.sessionCount = session
            skipReviewIfUserKnown(session, appReviewPreferences.lastInstantAsked)
        }

        // Only a successful settings load updates the flag, and a null payload sets it to null.
        results.addSource(appSettingsRepo.observeSettings()) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    appSettingsEnabled = resource.data?.isAppReviewsEnabled
                }
                else -> {
                }
            }
        }
    }

    private fun onSessionsLoaded(resource: Resource<List<Session>>) {
        when (resource.status) {
            Status.ERROR -> skipReview()
            Status.SUCCESS -> {
                sessions = resource.data
            }
            else -> {
            }
        }
    }

    // Nothing is emitted until the user has been loaded.
    private fun skipReviewIfUserKnown(session: Int, lastReview: Long) {
        // Only a set userId leads to an emission. With a loaded id of 42, each request emits a new
        // DoNotReview, while requests made before the load emit nothing.
        userId?.let {
            results.value = DoNotReview()
        }
    }

    private fun skipReview() {
        results.value = DoNotReview()
    }

    fun getResults(): LiveData<ReviewResult> {
        return results
    }

    private fun onUserLoaded(resource: Resource<User>) {
        when (resource.status) {
            Status.ERROR -> skipReview()
            Status.SUCCESS -> {
                val id = resource.data?.id
                if (id != null) {
                    userId = id
                } else {
                    skipReview()
                }
            }
            else -> {
            }
        }
    }

    fun requestReview() {
        reviewRequests.value = true
    }
}
