/*
 * Sends crash-report logs, user IDs, custom keys and exceptions to the shared FirebaseCrashlytics
 * instance.
 */
package crashreport

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * [CrashReporter] implementation which sends crash reports to Crashlytics
 */
class CrashlyticsReporter : CrashReporter {

    override fun log(message: String?) {
        // Null messages are dropped instead of being logged.
        message?.let {
            FirebaseCrashlytics.getInstance().log(it)
        }
    }

    override fun setUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    override fun clearUserId() {
        // Clearing is done by setting an empty user ID.
        FirebaseCrashlytics.getInstance().setUserId("")
    }

    override fun recordException(throwable: Throwable, vararg keys: Pair<String, String>) {
        // Keys are set before the exception is recorded so that its report carries them.
        keys.forEach { pair -> FirebaseCrashlytics.getInstance().setCustomKey(pair.first, pair.second) }
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
