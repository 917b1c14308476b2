package lorlavo

/**
 * Snap arithmetic for LorlaVo: which increment a scroll comes to rest on.
 */
object IncrementMath {

    /**
     * The index to snap to from [pos]: the nearest increment that is not skipped, looking in the
     * scroll [direction] first, kept within the min..max range of the list.
     */
    fun nearestIndex(increments: List<Increment>, pos: Int, direction: LorlaVo.ScrollDirection): Int {
        // An empty list has no index to snap to, so 0 is returned.
        if (increments.isEmpty()) return 0
        val low = increments.minIndex().coerceAtLeast(0)
        // high never falls below low, so the coerceIn below cannot throw.
        val high = increments.maxIndex().coerceAtLeast(low)
        val start = pos.coerceIn(low, high)
        val ahead = when (direction) {
            LorlaVo.ScrollDirection.LEFT -> (start downTo low)
            else -> (start..high)
        }
        val behind = when (direction) {
            LorlaVo.ScrollDirection.LEFT -> (start..high)
            else -> (start downTo low)
        }
        // When every increment is skipped, the clamped start is returned anyway.
        return ahead.firstOrNull { !increments[it].shouldSkip }
            ?: behind.firstOrNull { !increments[it].shouldSkip }
            ?: start
    }
}
