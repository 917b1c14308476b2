/*
 * Retrofit API that posts a full card, including number and cvv, to a region-specific cards
 * endpoint and returns the created Card as ApiResponse inside LiveData. AddCard fixes the JSON
 * field names; cvv, postal code, nickname and account key may be null.
 */
package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface CardPCIService {

    @POST("/v1/cards/{region}")
    fun addCard(
        @Path("region") region: String,
        @Body card: AddCard
    ): LiveData<ApiResponse<Card>>

    data class AddCard(
        @SerializedName("number")
        val cardNumber: String,
        @SerializedName("month")
        val month: Int,
        @SerializedName("year")
        val year: Int,
        @SerializedName("cvv")
        val cvv: String?,
        @SerializedName("postal_code")
        val postalCode: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("account_key")
        val accountKey: String?
    )
}
