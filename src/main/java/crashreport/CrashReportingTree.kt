package crashreport

import android.util.Log
import timber.log.Timber

/**
 * A [Timber.Tree] implementation which sends warnings as log lines and errors as exceptions to
 * a Crash Reporting service via an underlying [CrashReporter].
 */
class CrashReportingTree(private val crashReporter: CrashReporter) : Timber.Tree() {

    /**
     * Verbose and debug lines are dropped. Warnings become log lines, and errors become recorded
     * exceptions. When no throwable is given, an Exception wrapping the message is recorded
     * instead.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.VERBOSE, Log.DEBUG -> return
            Log.WARN -> crashReporter.log(message)
            Log.ERROR -> crashReporter.recordException(t ?: Exception(message), "error_message" to message)
        }
    }
}
