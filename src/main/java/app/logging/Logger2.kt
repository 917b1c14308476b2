/*
 * Declares four calls, d, e, i and w, that share one signature: a required message, plus a tag and
 * a throwable that both default to null.
 */
package app.logging

import logdata.LogMessage
import logdata.LogTag

/**
 * Interface for logging each item.
 *
 */
interface Logger2 {

    fun d(tag: LogTag? = null, message: LogMessage, throwable: Throwable? = null)

    fun e(tag: LogTag? = null, message: LogMessage, throwable: Throwable? = null)

    fun i(tag: LogTag? = null, message: LogMessage, throwable: Throwable? = null)

    fun w(tag: LogTag? = null, message: LogMessage, throwable: Throwable? = null)
}
