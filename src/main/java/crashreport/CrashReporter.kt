package crashreport

/**
 * [CrashReporter] provides APIs for logging errors to an error-reporting service like Crashlytics.
 */
interface CrashReporter {

    /**
     * Log a single line of text as part of reporting a Crash
     */
    fun log(message: String?)

    /**
     * Associate a given user ID with this Crash Report
     */
    fun setUserId(id: String)

    /**
     * Clear any user ID associated with this Crash Report
     */
    fun clearUserId()

    /**
     * Log an Exception to the Crash Reporter along with any additional key-value pairs provided in [keys]
     */
    fun recordException(throwable: Throwable, vararg keys: Pair<String, String>)
}
