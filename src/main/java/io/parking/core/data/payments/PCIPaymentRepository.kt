/*
 * Exchanges a Google Pay token string for a PaymentToken. It parses the string as JSON, wraps it
 * in a PaymentData request and calls the token service on the I/O dispatcher. The outcome comes
 * back as a Resource: success with the response body, or an error for a non-success HTTP status or
 * a caught exception.
 */
package io.parking.core.data.payments

import app.binding.DispatcherProvider
import com.google.gson.JsonParser
import io.parking.core.data.Resource
import io.parking.core.logging.Logger2
import kotlinx.coroutines.withContext

class PCIPaymentRepository constructor(
    private val contextProvider: DispatcherProvider,
    private val service: PaymentTokenService
) {

    suspend fun getPCITokenAsync(gPayToken: String): Resource<PaymentToken?> =
        withContext(contextProvider.io) {
            try {
                // Malformed JSON throws here and ends in the catch branch.
                val json = JsonParser.parseString(gPayToken)
                val paymentData = PaymentTokenService.PaymentData(payload = json)
                val responseMessage = service.getTokenAsync(paymentData)
                if (!responseMessage.isSuccessful) {
                    Logger2.logWarning("!!! + ${responseMessage.code()} + thrown when retrieving payment token")
                    Resource.error(
                        msg = "Network request failed",
                        data = null,
                        error = Resource.Error(code = responseMessage.code())
                    )
                } else {
                    Resource.success(data = responseMessage.body())
                }
            } catch (e: Exception) {
                Logger2.logError(e, "!!! Caught error retrieving payment token")
                Resource.error(msg = e.message, data = null, error = null)
            }
        }
}
