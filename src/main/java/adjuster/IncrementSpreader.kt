package adjuster

import lorlavo.Increment
import lorlavo.Rate as Rate2
import lorlavo.floatsEqual

/**
 * Spreads out provided [rateLevels] across a collection of increments and hydrates relevant values.
 */
class IncrementSpreader(private val rateLevels: List<Rate2.BlockChain>?) : IncrementAdjuster {

    /**
     * Increments are assumed ordered by time within each block chain group, since running totals
     * follow list order.
     */
    override fun adjust(sourceIncrements: List<Increment>): List<Increment> {
        var adjustedIncrements: List<Increment> = sourceIncrements
        // Without rate levels, fees are left unaccumulated and the list is returned unsorted.
        if (rateLevels != null && rateLevels.isNotEmpty()) {
            // Take a copy of the collection so fractional increments can be added to it
            val copiedIncrements = sourceIncrements.toMutableList()

            // Group the increments by the block chain they belong to.
            val groupedByBlockPrices = copiedIncrements.groupBy { it.blockChainIndex }

            // Running totals carried across all levels.
            var aggregatePrice = 0f
            // Only set when a cap is hit; stays zero for levels with no maxFare, so the cleanup
            // below compares against the last capped total.
            var maxFareAggregatePrice = 0f

            // Apply related rateLevel information to each level
            groupedByBlockPrices.forEach { (key, value) ->
                // Accumulate the parking fees into the total fee of each increment.
                value.forEach { increment ->
                    aggregatePrice += increment.parkingFee
                    // The running total spans all groups, so each increment's total includes fees
                    // from earlier block chains.
                    increment.totalFee = aggregatePrice
                }

                // Group keys index directly into rateLevels, so every blockChainIndex must be a
                // valid index there.
                rateLevels[key].maxFare?.let { maxFareLimit ->
                    // Cap the total fees at the fee reached before this level plus its max fare.
                    val firstIncrement = value.first()
                    // The total before this level is the first increment's total minus its own
                    // fee. Example: prior total 4, first fee 1, max 10 gives a cap of 14.
                    val cappedFee = firstIncrement.totalFee + maxFareLimit - firstIncrement.parkingFee
                    value.forEach { increment ->
                        if (increment.totalFee >= cappedFee) {
                            // Capping also resets the running total, so later levels build on the
                            // capped value rather than the uncapped sum.
                            increment.totalFee = cappedFee
                            aggregatePrice = cappedFee
                            maxFareAggregatePrice = aggregatePrice
                        }
                    }

                    // Sum of the parking fees within this level up to each increment.
                    val levelFees = value.mapIndexed { index, _ ->
                        value.slice(0..index).map { it.parkingFee }.reduce { sum, fee -> sum + fee }
                    }
                    // floatsEqual treats near matches as reaching the limit, so rounding in the
                    // summed fees does not hide an exact hit.
                    val overCapIndex = levelFees.indexOfFirst {
                        floatsEqual(it, maxFareLimit) || it > maxFareLimit
                    }

                    // Only clean up when the fees of this level reach the maxFare limit.
                    if (overCapIndex != -1) {
                        // A flat block reaching the limit is simply marked as the max fare.
                        if (value[overCapIndex].type == Rate2.Block.BlockType.FLAT) {
                            value[overCapIndex].apply {
                                isMaxFare = true
                                // For a flat block the total is set to the last capped value,
                                // which is zero if no increment in any level reached the cap.
                                totalFee = maxFareAggregatePrice
                            }
                        } else {
                            // Skip increments at or above the max fare, except the last one.
                            value.forEachIndexed { index, increment ->
                                if (increment.totalFee >= maxFareAggregatePrice) {
                                    // Increments already at the capped total are hidden from
                                    // selection but flagged as the max fare.
                                    increment.shouldSkip = true
                                    increment.isMaxFare = true
                                }
                                // The final increment of a level is always kept selectable and
                                // unflagged, even if it sits at the cap.
                                if (value.lastIndex == index) {
                                    increment.shouldSkip = false
                                    increment.isMaxFare = false
                                }
                            }

                            // Find the first time we cross the maxFare limit.
                            val belowMaxFareIncrement = value.lastOrNull { it.totalFee <  maxFareAggregatePrice }
                            // Both lookups follow list order, which is the time order within the
                            // level.
                            val firstOverMaxFareIncrement = value.firstOrNull { it.totalFee >= maxFareAggregatePrice }

                            // If the increments below and above the max fare differ, fill the gap between them.
                            if (belowMaxFareIncrement != null
                                    && firstOverMaxFareIncrement != null
                                    && firstOverMaxFareIncrement.endTime - belowMaxFareIncrement.startTime > 0
                                    && belowMaxFareIncrement.totalFee < firstOverMaxFareIncrement.totalFee
                            ) {

                                // Get the increment price per minute
                                val minuteIncrementPrice = belowMaxFareIncrement.parkingFee / belowMaxFareIncrement.getDuration()
                                // The loop runs at least once, so at least one minute is added
                                // past the last increment below the cap.
                                var minuteCount = 0
                                var maxFareAmount = belowMaxFareIncrement.totalFee
                                // Stops while two more minutes would still stay under the cap.
                                // Example: total 8, 0.5 per minute, cap 10 ends at 3 minutes and
                                // 9.5.
                                do {
                                    minuteCount++
                                    maxFareAmount += minuteIncrementPrice
                                } while (maxFareAmount + minuteIncrementPrice * 2 < maxFareAggregatePrice)

                                // Add the new fractional time and rate so we get a clean max fare for this level to match the max.
                                if (maxFareAmount < maxFareAggregatePrice) {
                                    // The fractional increment starts at the end of the last
                                    // increment below the cap and inherits its fee and flags.
                                    val previousFractionalIncrement = belowMaxFareIncrement.copy(
                                            startTime = belowMaxFareIncrement.endTime,
                                            endTime = belowMaxFareIncrement.endTime + minuteCount,
                                            totalDuration = belowMaxFareIncrement.totalDuration + minuteCount,
                                            totalFee = maxFareAmount
                                    )
                                    // Added to the copy rather than the group, so it takes part in
                                    // no later capping and is only placed by the final sort.
                                    copiedIncrements.add(previousFractionalIncrement)
                                }
                            }
                        }
                    }
                }
            }

            // Sorts by end time despite the comparator's name, so the fractional increment falls
            // between its neighbours.
            adjustedIncrements = copiedIncrements.sortedWith(StartTimeComparator())
        }

        return adjustedIncrements
    }

    class StartTimeComparator : Comparator<Increment> {
        override fun compare(o1: Increment?, o2: Increment?): Int {
            // Null increments compare via null end times, which compareValuesBy orders first.
            return compareValuesBy(o1, o2) { it?.endTime }
        }
    }
}
