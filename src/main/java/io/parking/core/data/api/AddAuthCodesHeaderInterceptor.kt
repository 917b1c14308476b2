/*
 * Adds a bearer Authorization header built from the stored access token to each outgoing request,
 * blocking the OkHttp thread while the token loads.
 */
package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import io.parking.core.data.auth.TokenRepository
import io.reactivex.Maybe
import timber.log.Timber

class AddAuthCodesHeaderInterceptor(private val tokenRepository: TokenRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A failed load becomes an empty Maybe, so blockingGet yields null and the request goes
        // out without the header rather than failing.
        val accessToken = tokenRepository.load("access_token")
            .onErrorResumeNext(Maybe.empty())
            .blockingGet()

        val cookiedRequest = if (accessToken != null) {
            Timber.d("${this::class.java.simpleName}: adding bearer token")
            attachAuthorizationHeader(request, accessToken.value).build()
        } else {
            request
        }
        return chain.proceed(cookiedRequest)
    }
}
