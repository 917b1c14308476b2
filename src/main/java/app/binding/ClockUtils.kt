package app.binding

import android.app.Application
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import ntp.NtpClock as f_2
import timber.log.Timber as a_2

object ClockUtils {
  /**
   * Always converts to UTC, whatever the device time zone.
   */
  private fun toOffsetDateTime(epochMillis: Long): OffsetDateTime {
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneOffset.UTC)
  }

  /**
   * @return Get the current time as an [OffsetDateTime]
   */
  fun now(): OffsetDateTime {
    // Uses the same source as currentTimeMillis, so logged and returned times agree.
    val currentTimeInMillis = currentTimeMillis()
    val time = toOffsetDateTime(currentTimeInMillis)
    a_2.v("Current DateTime: $time")
    return time
  }

  fun initNtp(application: Application) {
    f_2.initialize(application)
  }

  /**
   * @return Current time in milliseconds-based UTC epoch time
   */
  fun currentTimeMillis(): Long {
    var time = System.currentTimeMillis()
    f_2.currentTimeMillis()?.let {
      time = it
      a_2.v("NTP Time Available. $time")
    } ?: a_2.v("NTP Time Unavailable. Falling back to system time. ")
    return time
  }
}
