/*
 * Declares the Retrofit endpoints for quotes, each returning LiveData<ApiResponse<Quote>>,
 * together with the JSON bodies they post. An enum pairs server error texts with string resources.
 * QuoteRepository builds these bodies and wraps the calls in resource objects.
 */
package io.parking.core.data.quote

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import org.threeten.bp.OffsetDateTime
import park.princeton.R
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface QuoteService {

    /**
     * Shares its path with activeSessionValidation; the two differ only in the body sent,
     * RequestBody here and ValidationBody there.
     */
    @POST("/v1/parking/quotes")
    fun getQuote(@Body quote: RequestBody): LiveData<ApiResponse<Quote>>

    /**
     * Posts to the existing quote's own path, so the code is applied to that quote id.
     */
    @POST("/v1/parking/quotes/{quote_id}")
    fun addValidation(
        @Path("quote_id") quoteId: Long,
        @Body quote: ValidationQuote
    ): LiveData<ApiResponse<Quote>>


    @POST("/v1/parking/quotes")
    fun activeSessionValidation(@Body validation: ValidationBody): LiveData<ApiResponse<Quote>>

    /**
     * Unlike RequestBody, session_id is required here. calc_options falls back to the default
     * option when not given.
     */
    data class ValidationBody(
        @SerializedName("validation_code") val code: String,
        @SerializedName("session_id") val sessionId: Long,
        @SerializedName("calc_options") val calculationOptions: CalculationOption? = CalculationOption.DefaultOption
    )

    /**
     * Has no SerializedName, so under Gson's default naming the JSON key is the property name
     * itself, and the property must stay validation_code.
     */
    data class ValidationQuote(
        val validation_code: String,
        @SerializedName("calc_options") val calculationOptions: CalculationOption? = CalculationOption.DefaultOption
    )

    /**
     * Only duration is required. Every other field defaults to null, except calc_options, which
     * defaults to the default option.
     */
    data class RequestBody(
        @SerializedName("zone_id")
        val zone: Long? = null,
        @SerializedName("vehicle_id")
        val vehicle: Long? = null,
        @SerializedName("session_id")
        val session: Long? = null,
        @SerializedName("space_id")
        val space: Long? = null,
        @SerializedName("start_time")
        val startTime: OffsetDateTime? = null,
        @SerializedName("duration")
        val duration: Long,
        @SerializedName("calc_options")
        val calculationOptions: CalculationOption? = CalculationOption.DefaultOption
    )

    /**
     * errorType holds a server error text and errorString the resource id shown for it. Some
     * entries share a resource: NOT_FOUND and SESSION_NOT_FOUND both use error_session_not_found,
     * and both code-reuse entries use error_validation_code_reused.
     */
    enum class QuoteErrorType(val errorType: String, val errorString: Int) {
        INVALID_SESSION("Invalid Session", R.string.error_quote_invalid_session),
        INVALID_VEHICLE("Invalid Vehicle", R.string.error_vehicle_invalid),
        BAD_REQUEST("Bad Request", R.string.error_bad_request),
        ZONE_CLOSED("Closed", R.string.error_zone_closed_long_version),
        SESSION_NOT_FOUND("Session Not Found", R.string.error_session_not_found),
        ZONE_NOT_VEHICLE_BASED(
            "Zone Is Not Vehicle Based",
            R.string.error_vehicles_not_supported_in_zone
        ),
        VALIDATION_NOT_ENABLED(
            "Validation Not Enabled",
            R.string.error_validations_not_accepted
        ),
        VALIDATION_CODE_REUSE(
            "Validation Code Has Already Been Used",
            R.string.error_validation_code_reused
        ),
        NOT_FOUND("Not found", R.string.error_session_not_found),
        INVALID_VALIDATION_CODE(
            "Invalid code",
            R.string.error_validation_code_invalid
        ),
        USER_VALIDATION_CODE_REUSE(
            "The code is already submitted by a user",
            R.string.error_validation_code_reused
        ),
        ARGUMENT_MISSING("Arguments Missing", R.string.error_arguments_missing),
        REQUEST_TIMED_OUT(
            "Endpoint request timed out",
            R.string.error_request_timed_out
        )
    }
}
