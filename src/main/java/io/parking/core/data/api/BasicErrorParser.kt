/*
 * Reads the message field from a JSON error body with Gson; malformed JSON throws, and ApiResponse
 * catches it.
 */
package io.parking.core.data.api

import com.google.gson.Gson

class BasicErrorParser : ErrorParser {

    override fun getError(body: String): String {
        return Gson().fromJson(body, BasicError::class.java).message
    }

    private data class BasicError(val message: String)
}
