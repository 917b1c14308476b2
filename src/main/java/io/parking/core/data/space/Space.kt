package io.parking.core.data.space

import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import io.parking.core.data.zone.Notification

/**
 * Rows are keyed by id and zoneId together, so the same space id can be stored once per zone.
 */
@Entity(
    tableName = "spaces",
    primaryKeys = ["id", "zoneId"]
)
/**
 * The updated stamp is excluded from JSON by Transient and set on insert, which drives cache
 * expiry.
 */
data class Space(
    val id: Long,
    val number: String,
    @SerializedName("zone_id")
    var zoneId: Long,
    @SerializedName("policy_url")
    val spacePolicy: String? = null,
    @SerializedName("is_open")
    val isOpen : Boolean,
    @Ignore
    var notifications: ArrayList<Notification>? = ArrayList(),
    @Transient
    var updated: Long
)
