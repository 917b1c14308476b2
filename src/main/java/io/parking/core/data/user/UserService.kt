/*
 * Declares the Retrofit endpoints and Gson request/response bodies for the parking user API. The
 * same GET users endpoint is offered three ways (a suspend Response, an Rx Flowable and a LiveData
 * ApiResponse), so each repository path can use its own async style. The SerializedName
 * annotations map Kotlin properties to snake_case JSON keys.
 */
package io.parking.core.data.user

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.auth.PCIToken
import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface UserService {
    data class CreateUserResponse(
        @SerializedName("user_id") val userId: Long,
        val password: String
    )

    data class CreateUserBody(
        val phone: String? = null,
        val email: String? = null,
        val token: String? = null,
        val pin: String
    )

    /**
     * Every field is nullable with a null default, so a partial update can leave fields unset. The
     * same type is used for the PUT body and its reply.
     */
    data class UserUpdates(
        @SerializedName("first_name")
        var firstName: String? = null,
        @SerializedName("last_name")
        var lastName: String? = null,
        var phone: String? = null,
        var email: String? = null,
        @SerializedName("terms_version")
        var termsVersion: String? = null,
        @SerializedName("user_settings")
        var userSettings: UserSettings? = null
    )

    @GET("/v1/parking/users")
    suspend fun getUserAsync(): Response<User>

    @GET("/v1/parking/users")
    fun getUserFlowable(): Flowable<User>

    @GET("/v1/parking/users")
    fun getUser(): LiveData<ApiResponse<User>>

    @POST("/v1/parking/users/payments/paypal")
    fun getPayPalToken(): LiveData<ApiResponse<PayPalToken>>

    @DELETE("/v1/parking/users/payments/paypal")
    fun deletePayPal(): LiveData<ApiResponse<Unit>>

    @DELETE("/v1/parking/users")
    fun deactivateAccount(): LiveData<ApiResponse<Unit>>

    @PUT("/v1/parking/users")
    fun updateUser(@Body userUpdates: UserUpdates): LiveData<ApiResponse<UserUpdates>>

    @POST("/v1/parking/users/payments/auth_token")
    suspend fun getPCIAuthTokenAsync(): Response<PCIToken>
}
