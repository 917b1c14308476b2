// Stand-in for the Sonic SDK's time helper (not served here): the current time, its text form
// (UTC, ISO 8601, so texts sort as the times do) and calendar arithmetic on UTC calendars.
package util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

  private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

  private fun formatter() =
    SimpleDateFormat(PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

  fun currentTime(): Long = System.currentTimeMillis()

  fun currentTimeMillis(): Long = System.currentTimeMillis()

  fun format(time: Long): String = formatter().format(Date(time))

  fun parseDate(text: String): Date = formatter().parse(text) ?: Date(0)

  fun clearTime(calendar: Calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
  }

  /** The first day of the calendar's month, time cleared. */
  fun startOfMonth(calendar: Calendar): Calendar =
    (calendar.clone() as Calendar).apply {
      set(Calendar.DAY_OF_MONTH, 1)
      clearTime(this)
    }

  /** The first day of the calendar's quarter (January, April, July or October), time cleared. */
  fun startOfQuarter(calendar: Calendar): Calendar =
    startOfMonth(calendar).apply { set(Calendar.MONTH, get(Calendar.MONTH) / 3 * 3) }
}
