/*
 * Makes concurrent callers share one token refresh. The first caller to get the lock reloads the
 * stored id token. It refreshes only if that token is missing, expired or matches the token the
 * caller was rejected with. The refresh uses the stored refresh token and is retried up to three
 * times. Other callers block until the lock is released and then return without checking the token
 * again.
 */
package io.parking.core.data.auth

import android.annotation.SuppressLint

import java.util.NoSuchElementException
import java.util.concurrent.locks.ReentrantLock

import timber.log.Timber

class BlockingTokenRefresher(private val tokenClient: TokenClient) {

    companion object {
        const val RETRY_COUNT = 3L
    }

    private val tokenLock = ReentrantLock()

    private val currentIdToken: Token?
        get() = try {
            tokenClient.load("id_token").blockingGet()
        } catch (e: NoSuchElementException) {
            null
        }

    /**
     * A null idToken never matches, and a match only needs idToken to end with the stored value.
     */
    private fun isTokenTheSame(idToken: String?, token: Token): Boolean {
        return idToken?.endsWith(token.value)
            ?: false
    }

    @SuppressLint("CheckResult")
    fun refresh(idToken: String?, request: String?) {
        try {
            if (tokenLock.tryLock()) {
                Timber.v("TryLock acquired for request: $request")
                val currentIdToken = currentIdToken
                if (currentIdToken == null || currentIdToken.isExpired() || isTokenTheSame(idToken, currentIdToken)) {
                    Timber.v("Refreshing token for request: $request")
                    val token: Token = tokenClient.load("refresh_token").blockingGet()
                    tokenClient.refreshTokens(token).retry(RETRY_COUNT).blockingAwait()
                    Timber.v("Done refreshing token for request: $request")
                }
            } else {
                Timber.v("Waiting on token refresh for request: $request")
                // Blocking here means this caller only continues after the refresh in progress has
                // finished.
                tokenLock.lock()
                Timber.v("Waking up on token refresh for request: $request")
            }
        } finally {
            // Both branches hold the lock by this point, so unlocking here is balanced even when
            // the refresh throws.
            tokenLock.unlock()
            Timber.v("Lock released for request: $request")
        }
    }
}
