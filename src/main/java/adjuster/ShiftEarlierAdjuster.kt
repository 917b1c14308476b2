package adjuster

import lorlavo.Increment
import lorlavo.Rate as Rate2
import lorlavo.totalDurationFor
import lorlavo.parseMinutes

/**
 * Shift the start date of an increment based on [shiftAmount] to the EARLIER in time for a given [rate].
 */
class ShiftEarlierAdjuster(private val shiftAmount: Long,
                           val rate: Rate2) :  IncrementAdjuster {

    // Insert startIncrement at startIndex and move the following increments of the dragged block after it.
    private fun shiftFrom(startIncrement: Increment, sourceList: List<Increment>, startIndex: Int, dragging: Increment): List<Increment> {
        // Builds a new list; increments of the dragged block after the inserted one are mutated in
        // place, so the source list changes too.
        val updatedData: List<Increment> = sourceList.slice(0 until startIndex)
                .asSequence()
                .plus(startIncrement)
                .plus(sourceList.slice(startIndex..sourceList.lastIndex))
                .mapIndexed { index, increment ->
                    if ((increment.blockChainIndex == dragging.blockChainIndex)
                            && (increment.blockIndex == dragging.blockIndex)
                            && (increment.endTime > startIncrement.endTime)) {

                        // Retrieve the block so we can get the increment for adjusting recalculation.
                        val block = rate.blockChains
                                ?.flatMap { it.blocks }
                                ?.get(increment.blockIndex)

                        // Handle duration mutations if the rate provides them.
                        val blockIncrement = block?.increment ?: 0
                        // Moves the increment to sit after the inserted one, one block increment
                        // per position; position is counted from startIndex + 1.
                        increment.startTime = (startIncrement.endTime + ((index - (startIndex+1)) * blockIncrement))
                        // A missing block or end time gives 0, which then caps the end time at
                        // zero.
                        val endMinutes = block?.endTime?.parseMinutes() ?: 0

                        // Set the end time one block increment later, or to the block's end time when it has none.
                        increment.endTime = if (blockIncrement != 0) {
                            // Avoid running past the block's end time.
                            minOf((increment.startTime + blockIncrement), endMinutes)
                        } else {
                            endMinutes
                        }
                    }

                    increment
                }
                .toList()
        return updatedData
    }

    override fun adjust(sourceIncrements: List<Increment>): List<Increment> {
        val adjustedData = sourceIncrements.toMutableList()
        // A zero shift returns the input untouched before any increment is flagged.
        if (shiftAmount == 0L) return sourceIncrements

        // The last paid Increment which matches the shiftAmount duration, or is *before* we overshoot the shiftAmount, will be considered the new 'max'.

        val startingMin = adjustedData.indexOfFirst { adjustedData.totalDurationFor(it) > shiftAmount && it.isPaid()}

        // indexOfFirst returns -1 when no paid increment passes the shift, which skips the
        // backward search and returns the input.
        var adjustedMin: Int = startingMin

        if (startingMin != 0) {
            // Picks the last paid increment not past the shift, or any increment matching it
            // exactly; the final increment only counts on an exact match.
            adjustedMin = adjustedData.indexOfLast {
                val fromFirst = adjustedData.totalDurationFor(it)
                (fromFirst == shiftAmount) || (fromFirst < shiftAmount && it != adjustedData.last() && it.isPaid())
            }
        }

        return if (adjustedMin != -1) {
            val rateFill = with(adjustedData[adjustedMin]) {
                // Negative when this increment ends before the shift amount, so subtracting it
                // pushes the new end time later.
                val remainder = (adjustedData.totalDurationFor(this) - shiftAmount)
                // One-minute increments cannot be split, so they are flagged whole.
                if (getDuration() > 1L && remainder != 0L) {
                    if (adjustedMin == 0) {
                        // At the first increment the copy keeps its start and is inserted before
                        // it, trimmed by the remainder.
                        val minFill = copy(
                                startTime = startTime,
                                endTime = endTime - remainder,
                                isMax = true
                        )

                        // We've reached minimum item and there's still time.
                        shiftFrom(minFill, adjustedData, adjustedMin, minFill)
                    } else {
                        // Elsewhere the copy starts at this increment's end and is inserted just
                        // after it.
                        val minFill = copy(
                                startTime = endTime,
                                endTime = endTime - remainder,
                                isMax = true
                        )
                        shiftFrom(minFill, adjustedData, adjustedMin + 1, minFill)
                    }
                } else {
                    // Mark the current item as the max.
                    adjustedData[adjustedMin].isMax = true
                    adjustedData
                }
            }
            rateFill
        } else {
            sourceIncrements
        }
    }
}
