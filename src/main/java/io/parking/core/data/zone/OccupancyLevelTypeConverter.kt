package io.parking.core.data.zone

import androidx.room.TypeConverter

/**
 * Room converter storing an OccupancyLevel by its constant name.
 */
object OccupancyLevelTypeConverter {
    @TypeConverter
    @JvmStatic
    fun toJsonString(level: OccupancyLevel?): String? = level?.name

    /**
     * Rows hold the constant name, so renaming a constant makes valueOf throw on existing rows.
     */
    @TypeConverter
    @JvmStatic
    fun fromJsonString(value: String?): OccupancyLevel? = value?.let { OccupancyLevel.valueOf(it) }
}
