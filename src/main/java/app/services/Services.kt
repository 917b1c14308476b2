package app.services

import crashreport.CrashReporter
import crashreport.CrashlyticsReporter

/**
 * App-wide services for code that is not injected (fragments created by the screens that host
 * them): the crash reporter sends to Crashlytics.
 */
object Services {
    /**
     * Built once on first use. By lazy synchronizes, so concurrent first callers get the same
     * reporter.
     */
    val crashReporter: CrashReporter by lazy { CrashlyticsReporter() }
}
