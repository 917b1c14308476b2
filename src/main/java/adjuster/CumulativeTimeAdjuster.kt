package adjuster

import lorlavo.Increment
import lorlavo.totalDurationFor

/**
 * Set the accumulated time as the [totalDuration] in a collection of sequential increments.
 */
class CumulativeTimeAdjuster : IncrementAdjuster {

    /**
     * Mutates each increment in place and returns the same instances.
     */
    override fun adjust(sourceIncrements: List<Increment>): List<Increment> {
        return sourceIncrements.map {
            // Relies on durationFromFirst, so the list order decides the cumulative values.
            it.totalDuration = sourceIncrements.totalDurationFor(it)
            it
        }
    }
}
