/*
 * Pairs each stored day with one week day and hands it back unchanged; every entry is valid.
 */
package app.place.dto

import com.mapbox.search.metadata.WeekDay

/** Stored form of a week day. */
enum class WeekDayDao(private val weekDay: WeekDay) : ModelConvertible<WeekDay> {
    MONDAY(WeekDay.MONDAY),
    TUESDAY(WeekDay.TUESDAY),
    WEDNESDAY(WeekDay.WEDNESDAY),
    THURSDAY(WeekDay.THURSDAY),
    FRIDAY(WeekDay.FRIDAY),
    SATURDAY(WeekDay.SATURDAY),
    SUNDAY(WeekDay.SUNDAY);

    override fun createData(): WeekDay = weekDay

    override fun isValid(): Boolean = true

    companion object {
        /**
         * Linear scan of the seven entries; first throws if a day has no entry.
         */
        fun fromWeekDay(weekDay: WeekDay): WeekDayDao = values().first { it.weekDay == weekDay }
    }
}
