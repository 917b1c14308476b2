/*
 * Declares the Retrofit HTTP API for parking sessions: starting, extending, stopping, fetching and
 * validating sessions, emailing receipts, and saving, listing and deleting saved lorvotor entries.
 * The nested data classes are Gson request and response bodies. @SerializedName maps properties to
 * snake_case keys, and unannotated properties such as third_party keep their own names. Each call
 * returns LiveData<ApiResponse<…>>, so the Retrofit instance that builds this interface needs a
 * call adapter that produces LiveData.
 */
package io.parking.core.data.session

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.zone.Zone
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Makes Kotlin emit exact generic types without wildcards, so Retrofit reflects on List<Session>
 * and similar types as written.
 */
@JvmSuppressWildcards
interface SessionService {

    /**
     * The type string names the payment kind, and the nested sources and token default to null so
     * a caller fills only the ones it needs.
     */
    data class SessionPayment(
        val id: Long?,
        val type: String,
        val card: WalletFundingSource? = null,
        val paypal: PayPalFundingSource? = null,
        val third_party: ThirdPartyFundingSource? = null,
        val token: String? = null
    )

    data class WalletFundingSource(
        val id: Long,
        val type: String
    )

    data class PayPalFundingSource(
        val type: String = "paypal"
    )

    data class ThirdPartyFundingSource(
        val type: String = "googlepay",
        val token: String? = null
    )

    /**
     * Its id is a String, unlike the Long id in SessionPayment, and type defaults to "validation".
     */
    data class ValidationSessionPayment(
        val id: String,
        val type: String = "validation"
    )

    data class SessionLocation(
        val longitude: Double,
        val latitude: Double
    )

    /**
     * Its keys match ValidationStartRequestBody, but its payment is a SessionPayment, which
     * selects the first start overload.
     */
    data class StartRequestBody(
        @SerializedName("quote_id") val quoteId: Long,
        @SerializedName("payment") val payment: SessionPayment?,
        @SerializedName("location_details") val location: SessionLocation?
    )


    data class ValidationStartRequestBody(
        @SerializedName("quote_id") val quoteId: Long,
        @SerializedName("payment") val payment: ValidationSessionPayment?,
        @SerializedName("location_details") val location: SessionLocation?
    )

    /**
     * Every field is optional, so one body can carry a quote, a payment or a validation_code.
     */
    data class ExtensionRequestBody(
        @SerializedName("quote_id") val quoteId: Long? = null,
        val payment: ExtensionPayment? = null,
        @SerializedName("validation_code")  val validationCode: String? = null
    )

    data class UpdateSessionBody(
        @SerializedName("quote_id") val quoteId: Long? = null
    )

    data class ExtensionPayment(
        val third_party: ThirdPartyFundingSource? = null,
        val type: String? = null,
        val token: String? = null
    )

    data class LorvoTorSessionBody(
        @SerializedName("duration") val duration: Long,
        @SerializedName("vehicle_id") val vehicleId: String?,
        @SerializedName("space_id") val spaceId: String?,
        @SerializedName("zone_id") val zoneId: String?,
        @SerializedName("session_id") val sessionId: String?
    )

    data class QPSavedSessionResponse(
        val id: String?,
        val duration: Long?,
        @SerializedName("session_id") val sessionId: String?,
        @SerializedName("created_date") val createdDate: String?,
        var zone: Zone,
        var vehicle: Vehicle?,
        var space: Space?
    )

    /**
     * Both start overloads post to the same path, and Kotlin chooses between them by the body's
     * type.
     */
    @POST("/v1/parking/sessions")
    fun start(
        @Body body: StartRequestBody
    ): LiveData<ApiResponse<Session>>

    @POST("/v1/parking/sessions")
    fun start(
        @Body body: ValidationStartRequestBody
    ): LiveData<ApiResponse<Session>>

    @PUT("/v1/parking/sessions/{id}")
    fun extend(
        @Path("id") id: Long,
        @Body extensionRequestBody: ExtensionRequestBody
    ): LiveData<ApiResponse<Session>>

    data class DeleteSavedQPResponse(
        val status: String
    )

    /**
     * The response's canceled flag and optional session come from StopResponse.
     */
    @DELETE("/v1/parking/sessions/{id}")
    fun stop(
        @Path("id") id: Long
    ): LiveData<ApiResponse<StopResponse>>

    @POST("/v1/parking/mobile-app-uisvc/lorvotor/")
    fun saveSession(
        @Body qpSavedSessionBody: LorvoTorSessionBody
    ): LiveData<ApiResponse<QPSavedSessionResponse>>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path, while the
     * other paths start from the host root.
     */
    @GET("v1/parking/mobile-app-uisvc/lorvotor/")
    fun getSavedLorvoTor(): LiveData<ApiResponse<List<QPSavedSessionResponse>>>

    /**
     * Retrofit rejects a null path value, so lorvoTorId must be non-null when called.
     */
    @DELETE("/v1/parking/mobile-app-uisvc/lorvotor/{quick_park_id}/")
    fun deleteSession(
        @Path("quick_park_id") lorvoTorId: String?
    ): LiveData<ApiResponse<DeleteSavedQPResponse>>

    data class StopResponse(
        var session: Session?,
        val canceled: Boolean?
    )

    @GET("/v1/parking/sessions/{id}")
    fun getById(
        @Path("id") id: Long
    ): LiveData<ApiResponse<Session>>

    @GET("/v1/parking/sessions")
    fun getAll(): LiveData<ApiResponse<List<Session>>>

    /**
     * Sends an UpdateSessionBody whose quoteId defaults to null.
     */
    @PUT("/v1/parking/sessions/{id}/validation")
    fun activeSessionValidation(
        @Path("id") id: Long,
        @Body updateSessionBody: UpdateSessionBody
    ): LiveData<ApiResponse<Session>>

    /**
     * The body type is Any, so the response is not mapped to a specific class.
     */
    @POST("/v1/parking/sessions/{sessionId}/email")
    fun sendReceipts(
        @Path("sessionId") sessionId: Long
    ): LiveData<ApiResponse<Any>>
}
