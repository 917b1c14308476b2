package io.parking.core.data.api

/**
 * Reads the error message out of an error response body.
 */
interface ErrorParser {
    /**
     * Null when the body holds no readable message.
     */
    fun getError(body: String): String?
}
