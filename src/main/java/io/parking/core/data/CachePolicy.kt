package io.parking.core.data

/**
 * Cache policies, each defining how long cached data stays valid.
 */
enum class CachePolicy(private val validPeriod: Long) {
    /**
     * Refresh data after each second.
     */
    SECOND(1000),

    /**
     * Refresh data after each minute.
     */
    MINUTE(60000),

    /**
     * Refresh data after each 5 minutes.
     */
    MINUTE_5(300000),

    /**
     * Refresh data every hour.
     */
    HOUR(3600000),

    /**
     * Refresh data every day.
     */
    DAY(24 * 3600000),

    /**
     * Refresh data every week.
     */
    WEEK(7 * 24 * 3600000),

    /**
     * Refresh data every 30 days.
     */
    DAYS_30(30L * 24 * 3600000);

    /**
     * Data stamped earlier than this time is stale. Example: MINUTE at 120000 ms gives 60000.
     */
    fun minValidTime(): Long {
        return System.currentTimeMillis() - validPeriod
    }
}
