package adjuster

import lorlavo.Increment
import lorlavo.Rate as Rate2
import lorlavo.totalDurationFor
import lorlavo.parseMinutes

/**
 * Shift the start date of an increment based on [shiftAmount] to the later in time for a given [rate].
 */
class ShiftLaterAdjuster(private val shiftAmount: Long,
               val rate: Rate2) :  IncrementAdjuster {

    // Insert startIncrement at startIndex and move the following increments of the dragged block after it.
    private fun shiftFrom(startIncrement: Increment, sourceList: List<Increment>, startIndex: Int, dragging: Increment): List<Increment> {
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
                        increment.startTime = (startIncrement.endTime + ((index - (startIndex+1)) * blockIncrement))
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
        val adjustedData = sourceIncrements
        // A zero shift returns the input before any increment is flagged as the minimum.
        if (shiftAmount == 0L) return sourceIncrements

        // The last paid Increment which matches the shiftAmount duration, or is *before* we overshoot the shiftAmount, will be considered the new 'min'.

        val adjustedMin: Int = adjustedData.indexOfLast {
            // Duration is measured from the first increment, so free increments at the start count
            // towards the shift.
            adjustedData.totalDurationFor(it) <= shiftAmount && it.isPaid()
        }

        return if (adjustedMin == -1) {
            // Throws on an empty list, since last() needs an element.
            val lastItemDuration = adjustedData.totalDurationFor(adjustedData.last())

            // We're less than the last number, so mark the last number as the MIN.
            if (lastItemDuration < shiftAmount && adjustedData.last().isPaid()) {
                // The input is mutated and returned as is; this class never copies the list before
                // flagging.
                adjustedData.last().isMin = true;
                return adjustedData
            } else {
                // We have calculated the max duration exceeds the total. We'll need to adjust away from free.
                val newFirstPaidIndex = adjustedData.indexOfFirst { it.isPaid() }

                // If we're still valid, adjust.
                if (newFirstPaidIndex > -1) {
                    val lastItem = adjustedData[newFirstPaidIndex]
                    if(lastItem.type == Rate2.Block.BlockType.FLAT) {
                        // Flat blocks cannot be split, so the first paid increment is flagged as
                        // the minimum whole.
                        adjustedData[newFirstPaidIndex].isMin = true
                        return adjustedData
                    } else {
                        val rateFill = adjustedData[0].let {
                            // The fill copies the first increment's fields but takes its time
                            // range from the first paid increment, starting there and lasting
                            // shiftAmount minutes.
                            val maxFill = it.copy(
                                    startTime = lastItem.startTime,
                                    endTime = (lastItem.startTime + shiftAmount),
                                    isMin = true
                            )

                            // Splice and recalculate based on max
                            shiftFrom(maxFill, adjustedData, 0, lastItem)
                        }
                        return rateFill
                    }
                } else {
                    return adjustedData
                }
            }
        } else {
            val prevItem = adjustedData[adjustedMin]

            // Last increment belonging to the same block.
            val nextIndex = adjustedData.last {
                // Throws if no increment shares the block, which cannot happen since prevItem
                // itself matches.
                prevItem.blockChainIndex == it.blockChainIndex
                        && prevItem.blockIndex == it.blockIndex
            }

            // We're in a match group... now let's validate our durations.
            val matchedItem: Boolean = (prevItem == nextIndex);
            val spillAmount = adjustedData.totalDurationFor(prevItem)
            val currentDiff = kotlin.math.abs(spillAmount - shiftAmount)
            // No split is made for flat blocks, the block's last increment, one-minute increments
            // or an exact match.
            if (prevItem.type == Rate2.Block.BlockType.FLAT || matchedItem || prevItem.getDuration() <= 1L || currentDiff == 0L) {
                adjustedData[adjustedMin].isMin = true
                adjustedData
            } else {
                // The fill costs prevItem's fee pro rata to prevItem's own length.
                val prevItemFraction =
                        (currentDiff.toFloat() / prevItem.getDuration()) * prevItem.parkingFee
                val minFill = prevItem.copy(
                        startTime = prevItem.endTime,
                        endTime = prevItem.endTime + currentDiff,
                        isMin = true,
                        parkingFee = prevItemFraction
                )
                // Inserted right after prevItem; later increments of the same block shift behind
                // it.
                shiftFrom(minFill, adjustedData, adjustedMin + 1, prevItem)
            }
        }
    }
}
