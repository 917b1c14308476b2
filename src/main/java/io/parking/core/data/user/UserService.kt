package io.parking.core.data.user

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.auth.PCIToken
import io.reactivex.Flowable as h_2
import retrofit2.Response
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2

interface UserService {
    /**
     * The generated password is returned only in this response body.
     */
    data class CreateUserResponse(
        @SerializedName("user_id") val userId: Long,
        val password: String
    )

    /**
     * The pin is required; phone, email and token are optional so one body serves each sign-up
     * method.
     */
    data class CreateUserBody(
        val phone: String? = null,
        val email: String? = null,
        val token: String? = null,
        val pin: String
    )

    /**
     * Every field is nullable so an update can send only what changed; the same type is read back
     * as the server's response.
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

    /**
     * The same user endpoint is exposed as a suspend call, a stream and LiveData so each
     * repository style can use it.
     */
    @f_2("/v1/parking/users")
    suspend fun getUserAsync(): Response<User>

    @f_2("/v1/parking/users")
    fun getUserFlowable(): h_2<User>

    @f_2("/v1/parking/users")
    fun getUser(): LiveData<ApiResponse<User>>

    @o_2("/v1/parking/users/payments/paypal")
    fun getPayPalToken(): LiveData<ApiResponse<PayPalToken>>

    @b_2("/v1/parking/users/payments/paypal")
    fun deletePayPal(): LiveData<ApiResponse<Unit>>

    @b_2("/v1/parking/users")
    fun deactivateAccount(): LiveData<ApiResponse<Unit>>

    @p_2("/v1/parking/users")
    fun updateUser(@a_2 userUpdates: UserUpdates): LiveData<ApiResponse<UserUpdates>>

    @o_2("/v1/parking/users/payments/auth_token")
    suspend fun getPCIAuthTokenAsync(): Response<PCIToken>
}
