/*
 * Rewrites every request to carry a locale query parameter and a User-Agent header before passing
 * it on.
 */
package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response

class GlobalHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val locale = attachUserAgent(attachLocaleParameter(chain.request()).build())
        return chain.proceed(locale.build())
    }
}
