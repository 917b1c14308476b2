package io.parking.core.data.space

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import io.parking.core.data.zone.Notification

/**
 * Rows are keyed by id and zone_id together, so the same space id can be stored once per zone.
 */
@Entity(
    tableName = "spaces",
    primaryKeys = ["id", "zone_id"]
)
/**
 * The updated stamp is excluded from JSON by Transient and set on insert, which drives cache
 * expiry.
 */
data class Space(
    @PrimaryKey val id: Long,
    @PrimaryKey val number: String,
    @SerializedName("zone_id")
    @PrimaryKey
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
