/*
 * Gson reads a session length and its notification offset from the "session" and "notification"
 * keys.
 */
package config

import com.google.gson.annotations.SerializedName

data class SessionNotificationThreshold(
    @SerializedName("session")
    val sessionLength: Long,
    @SerializedName("notification")
    val notificationOffset: Long
)
