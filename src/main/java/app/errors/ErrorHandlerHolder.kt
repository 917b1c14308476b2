/*
 * Process-wide slot for the error callback, null until something assigns it.
 */
package app.errors

object ErrorHandlerHolder {

    var errorHandler: ((Throwable) -> Unit)? = null
}
