/*
 * Declares the Retrofit calls that list, fetch, delete and update parking payment cards. Each call
 * returns a LiveData that emits one ApiResponse wrapping the server's card or card list.
 */
package io.parking.core.data.payments.cards

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CardService {
    @GET("/v1/parking/cards/")
    fun getCards(): LiveData<ApiResponse<List<Card>>>

    @GET("/v1/parking/cards/{id}")
    fun getCardById(@Path("id") id: Long): LiveData<ApiResponse<Card>>

    @DELETE("/v1/parking/cards/{id}")
    fun delete(@Path("id") id: Long): LiveData<ApiResponse<Card>>

    /**
     * The card id is sent twice: once in the path and once as the body's id field.
     */
    @PUT("/v1/parking/cards/{id}")
    fun updateCard(@Path("id") id: Long, @Body cardUpdate: UpdateCard): LiveData<ApiResponse<Card>>

    data class UpdateCard(
        @SerializedName("id") val cardId: Long,
        @SerializedName("month") val month: Int?,
        @SerializedName("year") val year: Int?,
        @SerializedName("postal_code") val postalCode: String?,
        @SerializedName("nickname") val nickname: String?
    )
}
