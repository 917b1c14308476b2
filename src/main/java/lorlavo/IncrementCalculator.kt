/*
 * Turns a Rate into a list of increments by running it through a fixed chain of six adjusters,
 * each built from the parts of the rate it needs.
 */
package lorlavo

import adjuster.CumulativeTimeAdjuster
import adjuster.IncrementAdjuster
import adjuster.IncrementSpreader
import adjuster.ProfileRateAssigner
import adjuster.RateIncrementFactory
import adjuster.ShiftEarlierAdjuster
import adjuster.ShiftLaterAdjuster

object IncrementCalculator {
        // Each adjuster works on the increments produced by the one before it
        fun buildIncrements(rate: Rate): List<Increment> {
                val builders = listOf(
                        RateIncrementFactory(rate),
                        ShiftLaterAdjuster(rate.minDuration, rate),
                        ShiftEarlierAdjuster(rate.maxDuration, rate),
                        IncrementSpreader(rate.blockChains),
                        CumulativeTimeAdjuster(),
                        ProfileRateAssigner(rate.shortcuts)
                )

                // The fold starts from an empty list, so only the first stage can create
                // increments, and reordering the stages changes what each later one receives.
                return builders.fold(listOf(), { i: List<Increment>, b: IncrementAdjuster ->
                        b.adjust(i)
                })
        }
}
