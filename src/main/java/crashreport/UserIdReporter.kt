package crashreport

import io.parking.core.data.SchedulerPool
import io.parking.core.data.api.AuthorizationEventProvider
import io.parking.core.data.user.UserRepository
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * [UserIdReporter] is responsible for reporting a logged in user's Id to a [CrashReporter]. Username or
 * Password are not included in these reports.
 */
class UserIdReporter(
    private val reporter: CrashReporter,
    private val userRepo: UserRepository,
    private val authEvents: AuthorizationEventProvider,
    private val schedulerPool: SchedulerPool
) {
    /**
     * Each subscription disposes itself from its own termination callback, so a finished stream
     * does not stay referenced.
     */
    private var authSubscription: Disposable? = null
    private var userIdSubscription: Disposable? = null

    fun start() {
        // Report the user Id once authorization completes and clear it when unauthorized.
        authSubscription = authEvents.toFlowable()
            .flatMap { authEvent ->
                when (authEvent) {
                    // On authorization the user ID is fetched again and reported, and on
                    // unauthorized it is cleared. Every branch yields a completed unit so the
                    // stream keeps flowing.
                    AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE -> trackUserId(reporter, userRepo)
                    AuthorizationEventProvider.Event.UNAUTHORIZED -> {
                        reporter.clearUserId()
                        Flowable.just(Unit)
                    }
                    else -> Flowable.just(Unit)
                }
            }
            .subscribeOn(schedulerPool.io)
            .doFinally { authSubscription?.dispose() }
            .subscribe({ }, { Timber.e(it) })

        // Report the current userId.
        userIdSubscription = userRepo.userId
            .subscribeOn(schedulerPool.io)
            .doFinally { userIdSubscription?.dispose() }
            .subscribe({ reporter.setUserId(it.toString()) }, { Timber.e(it) })
    }

    /**
     * Reads the user ID on the main thread and reports it. Errors are swallowed into an empty
     * result so one failed lookup does not end the auth event stream.
     */
    private fun trackUserId(reporter: CrashReporter, repository: UserRepository): Flowable<Unit> = repository.userId
        .observeOn(schedulerPool.mainThread)
        .doOnSuccess { reporter.setUserId(it.toString()) }
        .map { }
        .toFlowable()
}
