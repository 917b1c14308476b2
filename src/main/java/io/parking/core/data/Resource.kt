/*
 * Wraps a value of type T with a load status, an optional message and an optional HTTP-style error
 * code. The companion factories build the success, error and loading states. Equality, hashing and
 * printing cover status, message and data only.
 */
package io.parking.core.data

class Resource<T>(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
    val error: Error? = null
) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(
                Status.SUCCESS,
                data
            )
        }

        fun <T> error(msg: String?, data: T?, error: Error?): Resource<T> {
            return Resource(
                Status.ERROR,
                data,
                msg,
                error
            )
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(
                Status.LOADING,
                data,
                null
            )
        }
    }

    /**
     * Two resources are equal when status, message and data match, and two null data values count
     * as equal; the error field is never compared, which keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is Resource<*>) return false
        val resource = other as Resource<*>
        if (status != resource.status) return false
        return if (message != resource.message) false else data?.equals(resource.data) ?: (resource.data == null)
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource{" +
            "status=" + status +
            ", message='" + message + '\'' +
            ", body=" + data +
            '}'
    }

    class Error(val code: Int) {
        /**
         * Codes 500 through 600 inclusive count as server errors, so 503 and 600 give true while
         * 499 and 601 give false.
         */
        val isServerError: Boolean
            get() = code >= 500 && code <= 600
    }
}
