/*
 * Supplies the current time, using the NTP clock when it has a value and the device clock
 * otherwise, and logs which source was used. currentTimeMillis chooses the source, and now turns
 * that value into a UTC OffsetDateTime.
 */
package app.binding

import android.app.Application
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import ntp.NtpClock
import timber.log.Timber

object ClockUtils {
  private fun toOffsetDateTime(epochMillis: Long): OffsetDateTime {
    // The offset is always zero. For example, 0 ms becomes 1970-01-01T00:00Z.
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneOffset.UTC)
  }

  /**
   * @return Get the current time as an [OffsetDateTime]
   */
  fun now(): OffsetDateTime {
    val currentTimeInMillis = currentTimeMillis()
    val time = toOffsetDateTime(currentTimeInMillis)
    Timber.v("Current DateTime: $time")
    return time
  }

  fun initNtp(application: Application) {
    NtpClock.initialize(application)
  }

  /**
   * @return Current time in milliseconds-based UTC epoch time
   */
  fun currentTimeMillis(): Long {
    var time = System.currentTimeMillis()
    // The let block ends with Timber.v, which returns Unit rather than null, so the elvis branch
    // runs only when NtpClock returns null.
    NtpClock.currentTimeMillis()?.let {
      time = it
      Timber.v("NTP Time Available. $time")
    } ?: Timber.v("NTP Time Unavailable. Falling back to system time. ")
    return time
  }
}
