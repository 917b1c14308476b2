/*
 * User record mapped from snake_case JSON keys through SerializedName. It holds settings and an
 * optional PayPal id.
 */
package io.parking.core.data.user

import com.google.gson.annotations.SerializedName

data class User(
    var id: Long? = 0,
    var phone: String?,
    var email: String?,
    var locale: String?,
    var type: String,
    @SerializedName("has_pin")
    var hasPin: Boolean = false,
    @SerializedName("first_name")
    var firstName: String?,
    @SerializedName("last_name")
    var lastName: String?,
    @SerializedName("is_verified")
    var isVerified: Boolean? = false,
    @SerializedName("user_settings")
    var userSettings: UserSettings = UserSettings(),
    @Transient
    var updated: Long = 0,
    @SerializedName("paypal_id")
    var paypalId: Long? = null
) {
    /**
     * The no-argument constructor uses empty strings where the main constructor allows nulls.
     */
    constructor() : this(0L, "", "", "", "", false, "", "", false, UserSettings(), 0L, null)
}
