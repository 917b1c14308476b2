/*
 * Sends a throwable to the registered handler, or only logs a warning when none is set.
 */
package app.errors

import io.parking.core.logging.Logger2.logWarning as warn

fun report(e: Throwable) {
    val errorReporter = ErrorHandlerHolder.errorHandler
    if (errorReporter != null) {
        errorReporter.invoke(e)
    } else {
        warn("Errors reported is not initialized")
    }
}
