package io.parking.core.data.auth

import com.google.gson.annotations.SerializedName
import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface TokenService {

    /**
     * These SerializedName values apply only to Gson; the form requests build the grant type from
     * the enum name instead.
     */
    enum class GrantType {
        @SerializedName("password")
        PASSWORD,

        @SerializedName("refresh_token")
        REFRESH_TOKEN,

        @SerializedName("client_credentials")
        CLIENT_CREDENTIALS
    }

    enum class Scope(val value: String) {
        OFFLINE_ACCESS("offline_access"),
        MOBILE_PARKING("mobile:parking");

        companion object {
            /**
             * Scopes are joined with single spaces, giving "mobile:parking offline_access"; reduce
             * throws if called with no scopes.
             */
            fun stringFromList(vararg scopes: Scope): String =
                    scopes.map { it.value }.reduce { a, b -> a + " " + b }
        }
    }

    object TokenRequestKeys {
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val GRANT_TYPE = "grant_type"
        const val SCOPE = "scope"
        const val PASSWORD = "password"
        const val USERNAME = "username"
        const val REFRESH_TOKEN = "refresh_token"
    }

    /**
     * Fields are sent form-encoded, so every value in the map must be a string.
     */
    @Headers(
        "Content-Type: application/x-www-form-urlencoded",
        "Accept: application/json"
    )
    @FormUrlEncoded
    @POST("token")
    fun request(@FieldMap fields: Map<String, String>): Flowable<TokenResponseBody>

    /**
     * Model of access token response
     *
     * @property refreshToken The refresh token associated with the access token, if any.
     * @property accessToken Access token issued by the authorization server
     * @property tokenType Type of the issued token
     * @property scope The scope of the access token, its values joined by spaces
     * @property expiresIn Lifetime in seconds of the access token
     * **/
    data class TokenResponseBody(
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("refresh_token")
        val refreshToken: String? = null,
        @SerializedName("id_token")
        val idToken: String? = null,
        @SerializedName("token_type")
        val tokenType: String?,
        @SerializedName("expires_in")
        val expiresIn: Long?,
        val scope: String?
    )
}
