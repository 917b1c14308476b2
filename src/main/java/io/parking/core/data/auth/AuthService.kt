package io.parking.core.data.auth

import androidx.lifecycle.LiveData

import com.google.gson.annotations.SerializedName

import io.parking.core.data.api.ApiResponse
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.user.UserService

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The set of API calls related to authentication with the server. */
interface AuthService {
    /**
     * Request that the server send a one-time verification code, as described by the given [body].
     */
    @POST("/v1/parking/authcodes/request")
    fun request(@Body body: RequestBody): LiveData<ApiResponse<Void>>

    /**
     * Verify that the code in the given [body] is valid.
     */
    @POST("/v1/parking/authcodes/confirm")
    fun confirm(@Body body: ConfirmationBody): LiveData<ApiResponse<ConfirmationResponse>>

    /**
     * Exchanges a PIN plus either phone or email for the user id and password; the temporary
     * password travels as "token".
     */
    @POST("/v1/parking/authcodes/verify")
    fun verify(@Body body: VerifyPinBody): Single<VerificationResponse>

    /**
     * Sets a new PIN, authorised by the temporary password sent in the "token" field.
     */
    @POST("/v1/parking/users/reset")
    fun resetPin(@Body body: ResetPinBody): Completable

    @POST("/v1/parking/users")
    fun createUser(@Body body: UserService.CreateUserBody): Single<UserService.CreateUserResponse>

    /**
     * Get the list of legal Documents (Ex. Terms and Conditions)
     */
    @GET("/v1/parking/documents")
    fun getDocumentsAsync(): Single<List<TermsAndConditions>>

    /**
     * Phone and email are both optional, so the caller must fill whichever identifies the user.
     */
    data class VerifyPinBody(val phone: String? = null, val email: String? = null, @SerializedName("token") val tempPassword: String? = null, val pin: String)

    data class ResetPinBody(val pin: String, @SerializedName("token") val tempPassword: String)

    data class VerificationResponse(@SerializedName("user_id") val userId: Long, val password: String)

    /**
     * Only one of phone or email is expected to be set; useVoice defaults to false.
     */
    data class RequestBody(val phone: String? = null, val email: String? = null, @SerializedName("use_voice") val useVoice: Boolean = false)

    data class ConfirmationBody(val phone: String? = null, val email: String? = null, val code: String)

    /**
     * The token is absent when the server sends none, typically when the user does not yet exist.
     */
    data class ConfirmationResponse(@SerializedName("user_exists") val userExists: Boolean, val token: String? = null)

    enum class Method {
        EMAIL,
        PHONE,
        VOICE
    }
}
