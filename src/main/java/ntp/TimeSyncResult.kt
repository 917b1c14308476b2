package ntp

/**
 * Represents the result of an NTP time synchronization attempt.
 */
sealed class TimeSyncResult {
    /**
     * Represents a successful time sync.
     * @param ntpTimeMs The synchronized NTP time in milliseconds based on the device's monotonic clock reference point ([uptimeReferenceMs]).
     * @param uptimeReferenceMs A monotonic clock time values e.g. device uptime in milliseconds ([android.os.SystemClock.elapsedRealtime]) corresponding to [ntpTimeMs].
     * @param roundTripTimeMs The calculated round-trip delay of the NTP request in milliseconds.
     */
    data class Success(val ntpTimeMs: Long, val uptimeReferenceMs: Long, val roundTripTimeMs: Long) : TimeSyncResult()

    /**
     * Represents a failed time sync attempt.
     * @param error The exception that occurred, if any.
     * @param errorMsg A descriptive error message.
     */
    data class Failure(val error: Throwable?, val errorMsg: String) : TimeSyncResult()
}
