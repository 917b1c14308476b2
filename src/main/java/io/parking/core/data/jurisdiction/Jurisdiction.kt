/*
 * Holds one country read from JSON: its code, name and optional subdivisions, plus a local update
 * time.
 */
package io.parking.core.data.jurisdiction

import com.google.gson.annotations.SerializedName

data class Jurisdiction(
        @SerializedName("alpha_2_code")
        var code: String,
        @SerializedName("short_name")
        var name: String,
        @SerializedName("subdivisions")
        var subdivisions: ArrayList<Subdivision>?,
        @Transient
        var updated: Long
)
