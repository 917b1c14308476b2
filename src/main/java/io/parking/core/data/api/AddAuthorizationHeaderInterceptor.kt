/*
 * Attaches the stored ID token as a bearer header. When that token has expired, it first runs a
 * blocking refresh and then reads the token again from the repository.
 */
package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.TokenRepository
import io.reactivex.Maybe
import timber.log.Timber

class AddAuthorizationHeaderInterceptor(
    private val tokenRepository: TokenRepository,
    private val tokenRefresher: BlockingTokenRefresher
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var idToken = tokenRepository.load("id_token")
            .onErrorResumeNext(Maybe.empty())
            .blockingGet()

        // A missing token skips the refresh, and only a present but expired one triggers it; the
        // refresher is given no previous header or URL.
        if (idToken != null && idToken.isExpired()) {
            tokenRefresher.refresh(null, null)
            // If this reload comes back empty after the refresh, the request is sent without an
            // Authorization header.
            idToken = tokenRepository.load("id_token")
                .onErrorResumeNext(Maybe.empty())
                .blockingGet()
        }

        val authResponse = if (idToken != null) {
            Timber.d("${this::class.java.simpleName}: adding bearer token")
            attachAuthorizationHeader(request, idToken.value).build()
        } else {
            request
        }
        return chain.proceed(authResponse)
    }
}
