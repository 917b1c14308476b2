/*
 * Adds a bearer header from the stored PCI access token, using runBlocking to bridge the
 * suspending repository load into the blocking interceptor.
 */
package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import io.parking.core.data.auth.PCITokenRepository
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class AddPCITokenAuthHeaderInterceptor constructor(
    private val tokenRepository: PCITokenRepository
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // runCatching turns any failure of the load, including a thrown exception, into null; the
        // original request is then sent without a header.
        val accessToken = runCatching { runBlocking { tokenRepository.load("pci_access_token") } }.getOrNull()

        val re = if (accessToken != null) {
            Timber.d("${this::class.java.simpleName}: adding bearer token")
            attachAuthorizationHeader(request, accessToken.token).build()
        } else {
            request
        }

        return chain.proceed(re)
    }
}
