package lorlavo

import kotlin.math.abs

/**
 * True when two fees differ by less than a thousandth, so summing rounding does not hide a match.
 */
fun floatsEqual(a: Float, b: Float): Boolean {
    // Strict less-than, so a difference of exactly 0.001 is not equal.
    return abs(a - b) < 0.001f
}
