package adjuster

import lorlavo.Increment
import lorlavo.Rate as Rate2

/**
 * Assigns any provided [profiles] to their corresponding timed block in the provided increment collection. Profiles are
 * matched by duration alone.
 */
class ProfileRateAssigner(private val profiles: List<Rate2.Shortcut>?) : IncrementAdjuster {

    /**
     * Copies the source collection, assigning profile fees/shortcuts to [sourceIncrements] matching the provided
     * [profiles]. Returns the unaltered collection in the event no profiles were provided.
     */
    override fun adjust(sourceIncrements: List<Increment>): List<Increment> {
        if (profiles != null) {
            // Profiles with the same duration collapse to the last one, since associate keeps the
            // last value per key.
            val pTimes = profiles.associate { it.duration to it }

            return sourceIncrements.map { increment ->
                pTimes[increment.totalDuration]?.let {
                    // The source increments are mutated in place, so callers holding the input
                    // list see the new fee and shortcut too.
                    increment.shortcuts = listOf(it)
                    increment.totalFee = it.parkingFee
                }

                increment
            }
        }
        // A null profile list returns the same list instance, not a copy.
        return sourceIncrements
    }
}
