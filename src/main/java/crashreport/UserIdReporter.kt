package crashreport

import io.parking.core.data.SchedulerPool
import io.parking.core.data.api.AuthorizationEventProvider
import io.parking.core.data.user.UserRepository
import qb.h_2
import ub.c_2
import we.a_2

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
    private var authSubscription: c_2? = null
    private var userIdSubscription: c_2? = null

    fun start() {
        // Report the user Id once authorization completes and clear it when unauthorized.
        authSubscription = authEvents.toFlowable()
            .t { authEvent ->
                when (authEvent) {
                    // On authorization the user ID is fetched again and reported, and on
                    // unauthorized it is cleared. Every branch yields a completed unit so the
                    // stream keeps flowing.
                    AuthorizationEventProvider.Event.AUTHORIZATION_COMPLETE -> trackUserId(reporter, userRepo)
                    AuthorizationEventProvider.Event.UNAUTHORIZED -> {
                        reporter.clearUserId()
                        h_2.E(Unit)
                    }
                    else -> h_2.E(Unit)
                }
            }
            .c0(schedulerPool.io)
            .p { authSubscription?.dispose() }
            .X({ }, { a_2.d(it) })

        // Report the current userId.
        userIdSubscription = userRepo.userId
            .p(schedulerPool.io)
            .c { userIdSubscription?.dispose() }
            .n({ reporter.setUserId(it.toString()) }, { a_2.d(it) })
    }

    /**
     * Reads the user ID on the main thread and reports it. Errors are swallowed into an empty
     * result so one failed lookup does not end the auth event stream.
     */
    private fun trackUserId(reporter: CrashReporter, repository: UserRepository): h_2<Unit> = repository.userId
        .k(schedulerPool.mainThread)
        .e { reporter.setUserId(it.toString()) }
        .j { }
        .s()
}
