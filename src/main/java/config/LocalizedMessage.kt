/*
 * Gson maps a locale identifier, title and message for one locale from camelCase JSON keys.
 */
package config

import com.google.gson.annotations.SerializedName

data class LocalizedMessage(
    @SerializedName("localeIdentifier")
    val localeIdentifier: String,
    @SerializedName("localizedTitle")
    val title: String,
    @SerializedName("localizedMessage")
    val message: String
)
