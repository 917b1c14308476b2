/*
 * Holds the timing array, amplitude array and repeat index that become one VibrationEffect
 * waveform.
 */
package app.haptics

data class WaveformData(
    val timings: LongArray,
    val amplitudes: IntArray,
    val repeat: Int
) {

    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WaveformData

        if (!timings.contentEquals(other.timings)) return false
        if (!amplitudes.contentEquals(other.amplitudes)) return false
        return repeat == other.repeat
    }

    override fun hashCode(): Int {
        // Combines the three parts with the usual factor of 31, so instances that are equal by
        // content share a hash.
        var result = timings.contentHashCode()
        result = 31 * result + amplitudes.contentHashCode()
        result = 31 * result + repeat
        return result
    }
}
