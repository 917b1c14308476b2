package lorlavo

import kotlin.math.abs

/**
 * An explicit isMax flag wins. Otherwise this returns the index before the last unpaid increment,
 * which is -2 when every increment is paid.
 */
fun List<Increment>.maxIndex(): Int {
    var indexOfMax = this.indexOfFirst { it.isMax }
    if (indexOfMax > -1) return indexOfMax

    // No explicit max: fall back to the increment before the last unpaid one
    indexOfMax = this.indexOfLast { !it.isPaid() }
    return indexOfMax - 1
}

/**
 * An explicit isMin flag wins. Otherwise it is the first paid increment, or -1 when none is paid.
 */
fun List<Increment>.minIndex(): Int {
    val indexOfFirstPaid = this.indexOfFirst { it.isPaid() }
    val indexOfMin = this.indexOfFirst { it.isMin }

    if (indexOfMin > -1) return indexOfMin
    return minOf(indexOfFirstPaid, lastIndex);
}

/**
 * Measured from the first increment's start, so the list must not be empty. abs hides the order of
 * the two times.
 */
fun List<Increment>.totalDurationFor(increment:Increment) : Long {

    return abs(increment.endTime - this.first().startTime)
}
