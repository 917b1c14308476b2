package io.parking.core.data.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts service methods declared as a plain ApiResponse<T>: the call runs at once on the calling
 * thread, and its outcome comes back as an [ApiResponse] (error messages read by
 * [BasicErrorParser], transport failures as code 500).
 */
class SingleCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory, so only ApiResponse return types are
        // handled here.
        if (getRawType(returnType) != ApiResponse::class.java) {
            return null
        }
        // A raw ApiResponse gives no body type for the converters, so the service method is
        // rejected when it is created.
        if (returnType !is ParameterizedType) {
            throw IllegalArgumentException("ApiResponse must be parameterized")
        }
        return SingleCallAdapter<Any>(getParameterUpperBound(0, returnType))
    }

    private class SingleCallAdapter<R>(private val responseType: Type) : CallAdapter<R, ApiResponse<R>> {

        override fun responseType() = responseType

        /**
         * execute() blocks the calling thread until the response or failure arrives.
         */
        override fun adapt(call: Call<R>): ApiResponse<R> {
            return try {
                ApiResponse(call.execute(), BasicErrorParser())
            } catch (throwable: Exception) {
                // Any exception, including one thrown while the body is converted, becomes an
                // error response instead of reaching the caller.
                ApiResponse(throwable)
            }
        }
    }
}
