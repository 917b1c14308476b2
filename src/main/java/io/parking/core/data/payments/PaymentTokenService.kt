/*
 * Retrofit API that posts a payment payload to the tokens endpoint and returns the raw Response
 * holding a PaymentToken; the provider field defaults to the google constant and the payload is
 * sent as arbitrary JSON.
 */
package io.parking.core.data.payments

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentTokenService {

    @POST("/v1/payments/tokens/")
    suspend fun getTokenAsync(
        @Body data: PaymentData
    ): Response<PaymentToken>

    data class PaymentData(
        @SerializedName("provider")
        val provider: String = Provider.GOOGLE,

        @SerializedName("payload")
        val payload: JsonElement
    ) {

        object Provider {
            const val GOOGLE = "google"
        }

    }
}
