/*
 * Holds one priced time span of a rate, with its block and chain position, fees and flags, and
 * derives whether it charges and how long it lasts.
 */
package lorlavo

import lorlavo.Rate.Block.BlockType

data class Increment (

        val blockIndex: Int,
        var blockChainIndex: Int,
        val label: String = "Test",
        val type: Rate.Block.BlockType,
        var startTime: Long,
        var endTime: Long,
        val timeZoneId: String,
        var isMin: Boolean = false,
        var isMax: Boolean = false,
        var isMaxFare: Boolean = false,
        var shouldSkip: Boolean = false,
        val parkingFee: Float,
        var totalDuration: Long = 0,
        var totalFee: Float,
        var shortcuts: List<Rate.Shortcut> = emptyList()
) {
        fun isPaid(): Boolean {
                // Only CLOSED, UNDEFINED and FREE count as unpaid, while FLAT and VARIABLE are
                // paid.
                return type != BlockType.CLOSED && type != BlockType.UNDEFINED && type != BlockType.FREE
        }

        fun getDuration(): Long {
                // Negative if endTime is before startTime.
                return endTime - startTime
        }
}
