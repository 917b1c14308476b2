/*
 * Flattens an OpenPeriod's open and closed OpenTime values into six nullable fields for Gson,
 * converting week days through WeekDayDao; fromOpenPeriod splits them apart, and createData
 * reassembles the two OpenTime values once isValid has confirmed all six are set.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.metadata.OpenPeriod
import com.mapbox.search.metadata.OpenTime

class OpenPeriodDao(
    @SerializedName("openWeekDay")
    private val openWeekDay: WeekDayDao? = null,
    @SerializedName("openHour")
    private val openHour: Int? = null,
    @SerializedName("openMinute")
    private val openMinute: Int? = null,
    @SerializedName("closedWeekDay")
    private val closedWeekDay: WeekDayDao? = null,
    @SerializedName("closedHour")
    private val closedHour: Int? = null,
    @SerializedName("closedMinute")
    private val closedMinute: Int? = null
) : ModelConvertible<OpenPeriod> {
	/**
	 * Any null among the six fields throws NullPointerException here, which isValid guards
	 * against.
	 */
	override fun createData(): OpenPeriod =
		OpenPeriod(
			open = OpenTime(
				weekDay = openWeekDay!!.createData(),
				hour = openHour!!,
				minute = openMinute!!
			),
			closed = OpenTime(
				weekDay = closedWeekDay!!.createData(),
				hour = closedHour!!,
				minute = closedMinute!!
			)
		)

	override fun isValid(): Boolean =
		openWeekDay != null
			&& openHour != null
			&& openMinute != null
			&& closedWeekDay != null
			&& closedHour != null
			&& closedMinute != null

	companion object Factory {
		/**
		 * For example, an opening at hour 9, minute 30 becomes openHour 9 and openMinute 30 plus
		 * the converted week day; the closing time is split the same way.
		 */
		fun fromOpenPeriod(openPeriod: OpenPeriod): OpenPeriodDao {
			val open = openPeriod.open
			val closed = openPeriod.closed
			return OpenPeriodDao(
				openWeekDay = WeekDayDao.fromWeekDay(open.weekDay),
				openHour = open.hour,
				openMinute = open.minute,
				closedWeekDay = WeekDayDao.fromWeekDay(closed.weekDay),
				closedHour = closed.hour,
				closedMinute = closed.minute
			)
		}
	}
}
