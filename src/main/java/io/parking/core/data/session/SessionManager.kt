package io.parking.core.data.session

import androidx.lifecycle.LiveData
import crashreport.CrashReporter
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isWalletOnly

/**
 * Holds the last create request so a repeated call with an equivalent quote returns the same
 * LiveData instead of starting a second session on the server; a request that failed is sent again.
 */
class SessionManager(
    val appExecutors: AppExecutors,
    val service: SessionService,
    val dao: SessionDao,
    val crashReporter: CrashReporter
) {

    private var lastSessionCreateQuote: Quote? = null
    private var lastSessionCreateResult: LiveData<Resource<Session>>? = null

    fun createSession(quote: Quote, body: SessionService.StartRequestBody): LiveData<Resource<Session>> {
        val lastQuote = lastSessionCreateQuote
        val lastResult = lastSessionCreateResult
        // Both cached fields must be set; the quote is stored before the LiveData exists, so a
        // call that threw while building it leaves no result and the next call starts afresh, as
        // does a call whose start failed.
        if (lastQuote != null && lastResult != null && lastQuote.isEquivalentTo(quote) &&
            lastResult.value?.status != Status.ERROR) {
            return lastResult
        }

        // A wallet-only quote paid with PayPal or third-party data is reported, the session is still created.
        if (quote.isWalletOnly && (body.payment?.type == "wallet" && (body.payment?.paypal != null || body.payment?.third_party != null))) {
            crashReporter.recordException(Exception("Create session wallet only"), "quote id" to "${quote.id}", "body" to body.toString())
        }

        // Only the quote is compared on later calls, so a different body with an equivalent quote
        // still gets the cached result.
        lastSessionCreateQuote = quote
        return object : NetworkUnboundResource<Session>(appExecutors) {

            override fun saveCallResult(item: Session) { dao.insert(item) }

            override fun createCall(): LiveData<ApiResponse<Session>> = service.start(body)

        }.asLiveData().also { lastSessionCreateResult = it }
    }

    /**
     * Shares the same cache as the other overload, so a validation start and a regular start for
     * equivalent quotes return one result.
     */
    fun createSession(quote: Quote, body: SessionService.ValidationStartRequestBody): LiveData<Resource<Session>> {

        val lastQuote = lastSessionCreateQuote
        val lastResult = lastSessionCreateResult
        if (lastQuote != null && lastResult != null && lastQuote.isEquivalentTo(quote) &&
            lastResult.value?.status != Status.ERROR) {
            return lastResult
        }

        lastSessionCreateQuote = quote
        return object : NetworkUnboundResource<Session>(appExecutors) {

            override fun saveCallResult(item: Session) { dao.insert(item) }

            override fun createCall(): LiveData<ApiResponse<Session>> = service.start(body)

        }.asLiveData().also { lastSessionCreateResult = it }
    }
}
