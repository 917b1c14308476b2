package io.parking.core.data.api

import ae.Interceptor
import ae.Response
import io.parking.core.data.auth.TokenRepository
import qb.j_2
import we.a_2

/**
 * Sends the access token, not the id token, as the bearer credential.
 */
class AddAuthCodesHeaderInterceptor(private val tokenRepository: TokenRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Loads blocking; when no access token is stored the request goes out unchanged.
        val accessToken = tokenRepository.load("access_token")
            .f(j_2.d())
            .b()

        val cookiedRequest = if (accessToken != null) {
            a_2.a("${this::class.java.simpleName}: adding bearer token")
            attachAuthorizationHeader(request, accessToken.value).build()
        } else {
            request
        }
        return chain.proceed(cookiedRequest)
    }
}
