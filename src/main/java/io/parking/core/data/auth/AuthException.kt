/*
 * Exception for authentication failures, carrying a numeric status and a Reason that defaults to
 * UNKNOWN.
 */
package io.parking.core.data.auth

data class AuthException(val status: Int, override val message: String? = null, val reason: Reason = Reason.UNKNOWN) : Exception(message) {
    enum class Reason {
        CANNOT_RESET,
        UNKNOWN
    }
}
