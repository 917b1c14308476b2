/*
 * Tags opening hours by kind only: the three singleton states map by equality, and any Periods
 * value maps to PERIODS whatever periods it holds.
 */
package app.place.dto

import com.mapbox.search.metadata.OpeningHours

/** Which kind of opening hours PeriodsDao stores. */
enum class PeriodMode {
    ALWAYS_OPEN,
    CLOSED,
    UNKNOWN,
    PERIODS;

    companion object {
        fun fromOpeningHours(openingHours: OpeningHours): PeriodMode =
            when (openingHours) {
                OpeningHours.AlwaysOpen -> ALWAYS_OPEN
                OpeningHours.Closed -> CLOSED
                OpeningHours.Unknown -> UNKNOWN
                is OpeningHours.Periods -> PERIODS
            }
    }
}
