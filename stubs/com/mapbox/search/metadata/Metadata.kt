// Stand-ins for the place details of the Mapbox Search SDK (com.mapbox.search.metadata, not
// served): parking capacity, opening hours and the week days they name. Shaped as the DAOs in
// app/place/dto build and read them.
package com.mapbox.search.metadata

/** Parking spaces at a place, and how many of them are kept for people with disabilities. */
data class Capacity(val totalCapacity: Int, val reservedForDisabilities: Int)

enum class WeekDay { MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY }

/** A moment in the week: a day and a time of day. */
data class OpenTime(val weekDay: WeekDay, val hour: Int, val minute: Int)

/** One stretch of time during which a place is open. */
data class OpenPeriod(val open: OpenTime, val closed: OpenTime)

/** When a place is open: always, never, not known, or in the given periods. */
sealed class OpeningHours {
    object AlwaysOpen : OpeningHours()
    object Closed : OpeningHours()
    object Unknown : OpeningHours()
    data class Periods(val periods: List<OpenPeriod>) : OpeningHours()
}
