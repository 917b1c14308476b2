package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import android.annotation.SuppressLint
import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.TokenClient
import timber.log.Timber

/**
 * Interceptor to check if authorization credentials have expired.
 */
class CheckAuthorizationInterceptor(
    private val tokenClient: TokenClient,
    private val authEvents: AuthorizationEventProvider,
    private val tokenRefresher: BlockingTokenRefresher
) : Interceptor {
    private val TAG: String = CheckAuthorizationInterceptor::class.java.name

    @SuppressLint("CheckResult")
    override fun intercept(chain: Interceptor.Chain): Response {
        // The event is read before the request runs, so a change pushed while the request is in
        // flight does not affect this decision.
        val status: AuthorizationEventProvider.Event? = authEvents.latestEvent()
        val response: Response = chain.proceed(chain.request())
        // While authorization is pending, responses are returned untouched and no refresh is
        // attempted.
        if (status == AuthorizationEventProvider.Event.AUTHORIZATION_PENDING) {
            return response
        }

        val accessToken = try {
            tokenClient.load("access_token").blockingGet()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // With no stored access token, or when loading it threw, any rejection passes straight
        // through.
        if (accessToken == null) {
            return response
        }

        if (response.code() in 401..403) {
            // If the latest event already reports a successful refresh, a new 401 to 403 is not
            // retried; the tokens are cleared and UNAUTHORIZED is pushed instead.
            return if (status != AuthorizationEventProvider.Event.REFRESH_SUCCESSFUL) {
                try {
                    tokenRefresher.refresh(
                        response.request().header(AUTHORIZATION),
                        response.request().url().toString()
                    )
                    // retry the intercepted [chain] with the new token
                    Timber.d("$TAG Re-attempting request")
                    // The first response is closed before proceeding again, so the chain never
                    // holds two open responses.
                    response.body()?.close()
                    val idToken = tokenClient.load("id_token").blockingGet()
                    // The old Authorization header is removed before the refreshed one is added; a
                    // missing ID token throws at !! and lands in the catch below.
                    val retryResponse = chain.proceed(
                        chain.request().newBuilder()
                            .removeHeader(AUTHORIZATION)
                            .addHeader(AUTHORIZATION, "Bearer " + idToken!!.value).build()
                    )

                    // If the retried request is also rejected, the refresh did not help, so the
                    // tokens are cleared and the user is signed out.
                    if (retryResponse.code() in 401..403) {
                        tokenClient.clear().blockingAwait()
                        authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
                    }
                    retryResponse
                } catch (ex: java.lang.Exception) {
                    // Any failure while refreshing or retrying ends in the same sign-out, and the
                    // original rejected response is returned.
                    Timber.e(ex, "$TAG Error refreshing tokens")
                    tokenClient.clear().blockingAwait()
                    authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
                    response
                }
            } else {
                tokenClient.clear().blockingAwait()
                authEvents.push(AuthorizationEventProvider.Event.UNAUTHORIZED)
                response
            }
        }
        return response
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
