/*
 * Stores up to ten integer settings by id in an array, with a bitmask recording which ids were
 * assigned so that unset ids can report defaults. Setting an id outside 0..9 is ignored. merge
 * copies only the other instance's assigned values, overwriting matching ids here. The typed
 * getters fall back to -1, Integer.MAX_VALUE, the caller's default or 65535 when their bit is
 * clear.
 */
package http2

/**
 * Setting values indexed by id, with a mask recording which ids have been assigned.
 */
class Settings {
    /**
     * Bit n set means values[n] was assigned; after set(4, 100) and set(7, 1) the mask is 144 and
     * size() returns 2.
     */
    private var assignedMask: Int = 0
    private val values: IntArray = IntArray(10)

    /** Returns -1 if unset.  */
    fun getHeaderTableSize(): Int {
        val bit = HEADER_TABLE_SIZE
        return if (assignedMask and (1 shl bit) != 0) values[bit] else -1
    }

    fun maxConcurrentStreams(): Int {
        val bit = MAX_CONCURRENT_STREAMS
        return if (assignedMask and (1 shl bit) != 0) values[bit] else Integer.MAX_VALUE
    }

    fun maxFrameSize(defaultValue: Int): Int {
        val bit = MAX_FRAME_SIZE
        return if (assignedMask and (1 shl bit) != 0) values[bit] else defaultValue
    }

    fun initialWindowSize(): Int {
        val bit = INITIAL_WINDOW_SIZE
        return if (assignedMask and (1 shl bit) != 0) values[bit] else DEFAULT_INITIAL_WINDOW_SIZE
    }

    fun isSet(id: Int): Boolean {
        val bit = 1 shl id
        return assignedMask and bit != 0
    }

    /**
     * Reads the array without checking the mask, so an unassigned id returns 0.
     */
    operator fun get(id: Int): Int {
        return values[id]
    }

    /** Returns the number of settings that are set.  */
    fun size(): Int {
        return Integer.bitCount(assignedMask)
    }

    fun merge(other: Settings) {
        for (i in 0 until Settings.COUNT) {
            if (!other.isSet(i)) continue
            set(i, other[i])
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // This guard keeps both the array index and the shift in set in range.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        val bit = 1 shl id
        assignedMask = assignedMask or bit
        values[id] = value
        return this
    }

    companion object {
        const val HEADER_TABLE_SIZE = 1
        const val MAX_CONCURRENT_STREAMS = 4
        const val MAX_FRAME_SIZE = 5

        const val INITIAL_WINDOW_SIZE = 7

        const val COUNT = 10

        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535
    }
}
