/*
 * Reduces either a Retrofit response or a thrown error to a status code, an optional body, an
 * optional total count and an error message. Error bodies are parsed through the supplied
 * ErrorParser.
 */
package io.parking.core.data.api

import timber.log.Timber

class ApiResponse<T> {

    constructor(response: retrofit2.Response<T>, errorParser: ErrorParser) {
        this.code = response.code()
        val totalCountHeader = response.headers().get("X-Total-Count")
        // A non-numeric X-Total-Count value makes toInt throw out of the constructor.
        this.totalCount = if (totalCountHeader != null) totalCountHeader.toInt() else null
        if (response.isSuccessful) {
            this.body = response.body()
            this.errorMessage = null
        } else {
            val msg: String? = response.errorBody()?.let {
                // string() consumes the error body; a read or parse failure is logged and treated
                // as having no message.
                try {
                    val body = it.string()
                    errorParser.getError(body)
                } catch (ignored: java.lang.Exception) {
                    Timber.e(ignored, "Could not parse error")
                    null
                }
            }
            // A blank or missing parsed message falls back to the HTTP reason phrase, and then to
            // a fixed default text.
            val errorMessage = if (msg != null && msg.trim { it <= ' ' }.isNotEmpty()) msg else response.message()
            this.errorMessage = errorMessage ?: "An error occurred"
            this.body = null
        }
    }

    constructor(error: Throwable) {
        // Transport errors are reported as code 500, so isServerError is true and isSuccessful is
        // false.
        code = 500
        body = null
        errorMessage = error.message
        totalCount = null
    }

    val code: Int
    val body: T?
    val totalCount: Int?
    val errorMessage: String?

    val isSuccessful: Boolean
        get() = code in 200..300

    val isServerError: Boolean
        get() = code >= 500 && code <= 600

    override fun toString(): String {
        return "ApiResponse(code=$code, totalCount=$totalCount, body=$body, errorMessage=$errorMessage)"
    }
}
