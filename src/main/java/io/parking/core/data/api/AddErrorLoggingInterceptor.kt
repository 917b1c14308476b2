/*
 * Passes every request through unchanged. For 4xx and 5xx responses, it also logs an error through
 * Timber with a synthetic exception that describes the call.
 */
package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class AddErrorLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code() in 400..599) {
            val errorMessage = request.run {
                "MESSAGE: ${this.method()}  ${this.url().encodedPath()}\n" +
                    " Response code: ${response.code()}\n " +
                    "${response.message()}"
            }
            // Digits are stripped so paths that differ only by IDs share one label; for example,
            // /users/42/cars becomes /users//cars.
            val stackTrace = request.url().encodedPath().replace("[0-9]".toRegex(), "")
            val exception = Exception(stackTrace).apply {
                // The single synthetic frame uses the stripped path as its class name and the
                // method plus code, such as "GET 404", as its method name.
                this.stackTrace = arrayOf(
                    StackTraceElement(
                        stackTrace,
                        "${request.method()} ${response.code()}",
                        "", 0
                    )
                )
            }
            Timber.e(exception, errorMessage)
        }
        return response
    }
}
