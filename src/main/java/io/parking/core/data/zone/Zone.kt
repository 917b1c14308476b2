/*
 * Models a parking zone whose fields map to JSON keys through Gson's SerializedName, with nested
 * Settings and Occupancy objects and string constants for the allowed zone types. Equality and
 * hashing use only six identity fields, so zones that differ only in location, settings or
 * occupancy compare equal. The updated field is Transient, so Gson leaves it out of both reading
 * and writing.
 */
package io.parking.core.data.zone

import com.google.gson.annotations.SerializedName
import java.util.Objects

data class Zone(
    var id: Long = 0,
    var uuid: String = "",
    var info: String? = "",
    var type: String = "",
    var nearby: Boolean = false,
    var name: String = "",
    var number: String = "",
    var notifications: ArrayList<Notification>? = ArrayList(),
    @SerializedName("operator_name") var operatorName: String = "",
    @SerializedName("phone_number") var phoneNumber: String? = "",
    @SerializedName("payment_methods") var paymentMethods: ArrayList<String> = ArrayList(),
    @SerializedName("timezone") var timeZone: String = "",
    var location: Location = Location(),
    var settings: Settings = Settings(),
    var occupancy: Occupancy? = Occupancy(),
    @SerializedName("is_open") var isOpen: Boolean = false,
    var distance: Float = 0f,
    @Transient var updated: Long = 0
) {

    data class Settings(
        @SerializedName("alphanumeric_spaces_enabled") var alphaNumericSpacesEnabled: Boolean,
        @SerializedName("extend_session_enabled") var extensionsEnabled: Boolean,
        @SerializedName("stop_parking_enabled") var stopParkingEnabled: Boolean,
        @SerializedName("sms_enabled") var smsEnabled: Boolean = false,
        @SerializedName("sms_receipts_enabled_by_default") var smsReceiptsEnabledByDefault: Boolean = false,
        @SerializedName("sms_reminders_enabled_by_default") var smsRemindersEnabledByDefault: Boolean = false,
        @SerializedName("parking_enabled") var parkingEnabled: Boolean = true,
        @SerializedName("is_commercial") var isCommercial: Boolean = false,
    ) {
        /**
         * Sets the three required flags to false and keeps the other defaults, so parkingEnabled
         * starts as true.
         */
        constructor() : this(false, false, false)
    }

    /**
     * Because the companion is named, the constants can be reached as Zone.SPACE or
     * Zone.Type.SPACE.
     */
    companion object Type {
        const val SPACE = "space"
        const val VEHICLE = "lpn"
        const val SINGLE = "single"
    }

    data class Occupancy(
        @SerializedName("open") var open: Boolean = false,
        @SerializedName("spaces_occupied") var spacesOccupied: Int? = 0,
        @SerializedName("spaces_total") var spacesTotal: Int? = 0,
        @SerializedName("status") var occupancyLevel: OccupancyLevel? = null,
    )

    /**
     * Requires the exact Zone class, then compares only id, uuid, info, type, name and number.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Zone::class.java != other.javaClass) return false

        other as Zone
        return id == other.id &&
                uuid == other.uuid &&
                info == other.info &&
                type == other.type &&
                name == other.name &&
                number == other.number
    }

    /**
     * Hashes the same six fields that equals compares, so equal zones always have equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(id, uuid, info, type, name, number)

    /**
     * Only an exact, case-sensitive match of one of the three constants passes, so the default
     * empty type is invalid.
     */
    @Suppress("BooleanMethodIsAlwaysInverted")
    fun isValidZoneType(): Boolean {
        return type == SPACE || type == SINGLE || type == VEHICLE
    }
}
