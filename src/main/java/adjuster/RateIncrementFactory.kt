package adjuster

import lorlavo.Increment
import lorlavo.Rate as Rate2
import lorlavo.parseMinutes
import lorlavo.parseSeconds

/**
 * Create and populate sub-increments based on timed blocks allocated in [rate].
 */
class RateIncrementFactory(private val rate: Rate2) : IncrementAdjuster {

    /**
     * Creates an increment from the provided [block] whose blockType is not VARIABLE. This spans a single startTime/endTime range.
     *
     * @param index Index value representing the index of this block in our collection of Blocks.
     */
    private fun createFixed(index: Int, block: Rate2.Block, serviceBlockIndex: Int, timezoneId: String): List<Increment> {
        return with(block) {
            // Fixed blocks use parseMinutes while variable blocks derive minutes from
            // parseSeconds, so the two paths may round differently.
            val startTimeMinutes = startTime.parseMinutes()
            val stopTimeMinutes = endTime.parseMinutes()
            listOf(Increment(
                    blockIndex = index,
                    blockChainIndex = serviceBlockIndex,
                    label = label,
                    type = getType(),
                    startTime = startTimeMinutes,
                    endTime = stopTimeMinutes,
                    timeZoneId = timezoneId,
                    parkingFee = this.parkingFee,
                    totalFee = 0f
            ))
        }
    }


    /**
     * Creates increments from the provided [block] whose blockType is [Rate2.Block.BlockType.VARIABLE]. This can span multiple
     * durations, one per block increment, plus a fractional one for any remainder.
     *
     * @param index Index value representing the index of this block in our collection of Blocks.
     */
    private fun createVariable(index: Int, block: Rate2.Block, serviceBlockIndex: Int, timezoneId: String): List<Increment> {
        var newIncrements:MutableList<Increment> = mutableListOf()

        with(block) {
            // Convert everything to minutes.
            val startTimeMinutes = startTime.parseSeconds() / 60
            // Integer division drops leftover seconds. Example: 90 seconds becomes 1 minute.
            val stopTimeMinutes = endTime.parseSeconds() / 60
            val totalDuration = stopTimeMinutes - startTimeMinutes
            // Minutes beyond the last full increment. Example: 70 minutes with increment 30 leaves
            // 10.
            val spill = totalDuration % block.increment

            // There is only one block within this timespan, so emulate a flat rate value.
            if (totalDuration <= block.increment) {
                // Durations up to one increment produce a single increment carrying the full block
                // fee, even when shorter.
                return listOf(Increment(
                        blockIndex = index,
                        blockChainIndex = serviceBlockIndex,
                        label = label,
                        type = getType(),
                        startTime = startTimeMinutes,
                        endTime = stopTimeMinutes,
                        timeZoneId = timezoneId,
                        parkingFee = parkingFee,
                        totalFee = 0f
                ))
            } else {
                // Subtract the remainder and one increment from the total duration to get the offset of the last full increment.
                var i = totalDuration - spill - block.increment

                // Offset of the last full increment, so the loop covers exactly the full
                // increments. Example: 70 minutes, increment 30, spill 10 gives offsets 0 and 30.
                for (minute in 0..i step block.increment.toLong()) {
                    val blockEndTime = minute + startTimeMinutes + block.increment
                    val blockStartTime = minute + startTimeMinutes
                    val innerIncrement = Increment(
                            blockIndex = index,
                            blockChainIndex = serviceBlockIndex,
                            label = label,
                            type = getType(),
                            startTime = blockStartTime,
                            endTime = blockEndTime,
                            timeZoneId = timezoneId,
                            parkingFee = block.parkingFee,
                            totalFee = 0f
                    )
                    newIncrements.add(innerIncrement)
                }

                // We have a remainder, lets map out the difference.
                if (spill > 0) {
                    // The remainder continues from the last full increment, so the loop must have
                    // added at least one, which holds since the duration exceeds one increment.
                    val remainderIncrement = Increment(
                            blockIndex = index,
                            blockChainIndex = serviceBlockIndex,
                            label = label,
                            type = getType(),
                            startTime = newIncrements.last().endTime,
                            endTime = newIncrements.last().endTime + spill,
                            timeZoneId = timezoneId,
                            parkingFee = (spill / block.increment.toFloat()) * parkingFee,
                            totalFee = 0f
                    )
                    newIncrements.add(remainderIncrement)
                }
                return newIncrements
            }
        }
    }

    /**
     * The source increments are ignored; output is rebuilt entirely from the rate.
     */
    override fun adjust(sourceIncrements: List<Increment>): List<Increment>  {
        val blockChains = rate.blockChains

        val generatedIncrements = if (blockChains != null) {
            blockChains.mapIndexed { index, serviceBlock ->
                serviceBlock.blocks.map { block ->
                    val blockIndex = blockChains
                            .flatMap { it.blocks }
                            .indexOf(block)

                    val innerIncrements = when (block.getType()) {
                        Rate2.Block.BlockType.VARIABLE -> createVariable(blockIndex, block, index, rate.timezone)
                        else -> createFixed(blockIndex, block, index, rate.timezone)
                    }

                    return@map innerIncrements
                }.flatten()
            }.flatten()
        } else {
            // A rate with no block chains yields an empty list, dropping any input.
            listOf()
        }

        return generatedIncrements
    }
}
