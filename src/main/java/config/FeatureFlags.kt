/*
 * Gson parses these feature switches from snake_case JSON keys. Two default to false, and the
 * alphanumeric switch stays null when not set.
 */
package config

import com.google.gson.annotations.SerializedName

data class FeatureFlags(
    @SerializedName("quick_park_use_purchased_end_time")
    val lorvoTorUsePurchasedEndTime: Boolean = false,
    @SerializedName("show_alphanumeric_for_enter_zone")
    val showAlphanumericForEnterZone: Boolean? = null,
    @SerializedName("tsa_quick_park_enabled")
    val lorvoTorEnabled: Boolean = false
)
