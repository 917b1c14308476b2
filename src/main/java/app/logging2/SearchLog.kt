/*
 * Forwards log calls to one optional Logger2 kept in object-wide state, wrapping tag and text in
 * LogTag and LogMessage; while no logger is set, each method returns without logging.
 */
package app.logging2

import app.logging.Logger2
import logdata.LogMessage
import logdata.LogTag

object SearchLog {
    /**
     * Shared by every caller in the process; setLogger(null) turns logging off again, and most
     * methods fall back to the tag SearchSDK.
     */
    private var logger: Logger2? = null

    fun setLogger(logger: Logger2?) {
        this.logger = logger
    }

    fun logVerbose(message: String, tag: String = "SearchSDK") {
        logger?.d(LogTag(tag), LogMessage(message))
    }

    fun logDebug(message: String, tag: String) {
        logger?.e(LogTag(tag), LogMessage(message))
    }

    fun logError(throwable: Throwable, message: String, tag: String = "SearchSDK") {
        logger?.e(LogTag(tag), LogMessage(message), throwable)
    }

    fun logInfo(message: String, tag: String = "SearchSDK") {
        logger?.i(LogTag(tag), LogMessage(message))
    }

    fun logWarning(message: String, tag: String = "SearchSDK") {
        logger?.w(LogTag(tag), LogMessage(message))
    }

    fun logWarningWithThrowable(throwable: Throwable, message: String, tag: String = "SearchSDK") {
        logger?.w(LogTag(tag), LogMessage(message), throwable)
    }
}
