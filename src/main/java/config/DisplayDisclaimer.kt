/*
 * Gson reads these Boolean disclaimer switches from snake_case JSON keys, and each switch is false
 * when not set.
 */
package config

import com.google.gson.annotations.SerializedName

data class DisplayDisclaimer(
    @SerializedName("show_on_new_session")
    val showOnNewSession: Boolean = false,
    @SerializedName("show_on_quick_park_here_again")
    val showOnLorvoTorHereAgain: Boolean = false,
    @SerializedName("show_on_zone_info_park_here")
    val showOnZoneInfoParkHere: Boolean = false,
    @SerializedName("show_on_continue_in_rate_picker")
    val showOnContinueInLorlaVo: Boolean = false
)
