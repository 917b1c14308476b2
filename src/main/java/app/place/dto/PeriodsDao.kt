/*
 * Stores OpeningHours for Gson as a PeriodMode tag plus period mirrors, the list being used only
 * in PERIODS mode.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.metadata.OpeningHours

class PeriodsDao(
    @SerializedName("mode")
    private val mode: PeriodMode? = null,
    @SerializedName("periods")
    private val periods: List<OpenPeriodDao>? = null
) : ModelConvertible<OpeningHours> {
	override fun createData(): OpeningHours =
		when (mode!!) {
			PeriodMode.ALWAYS_OPEN -> OpeningHours.AlwaysOpen
			PeriodMode.CLOSED -> OpeningHours.Closed
			PeriodMode.UNKNOWN -> OpeningHours.Unknown
			// Invalid periods are dropped rather than failing, so two stored periods, one of them
			// invalid, yield Periods with one entry.
			PeriodMode.PERIODS -> OpeningHours.Periods(
				periods = periods!!
					.filter { it.isValid() }
					.map { it.createData() }
			)
		}

	override fun isValid(): Boolean = mode != null &&
		when (mode) {
			PeriodMode.ALWAYS_OPEN -> true
			PeriodMode.CLOSED -> true
			PeriodMode.UNKNOWN -> true
			// PERIODS mode is valid only if at least one period passes isValid; a null or
			// all-invalid list fails.
			PeriodMode.PERIODS -> when (periods?.filter { it.isValid() }?.isNotEmpty()) {
				true -> true
				else -> false
			}
		}

	companion object Factory {
		fun fromOpeningHours(openingHours: OpeningHours?): PeriodsDao? =
			if (openingHours == null) {
				null
			} else {
				// Variants other than Periods store an empty list.
				PeriodsDao(
					mode = PeriodMode.fromOpeningHours(openingHours),
					periods = ((openingHours as? OpeningHours.Periods)?.periods ?: emptyList())
						.map { OpenPeriodDao.fromOpenPeriod(it) }
				)
			}
	}
}
