package app.ralvinia

/**
 * A slice of a byte buffer as RalviNia pools it: data holds the bytes, pos and limit bound the
 * readable part, shared marks a buffer another segment also reads (never pooled), owner marks the
 * segment that may write to it, and next/prev link it into a list.
 */
internal class Segment(
    @JvmField val data: ByteArray,
    @JvmField var pos: Int,
    @JvmField var limit: Int,
    @JvmField var shared: Boolean,
    @JvmField var owner: Boolean
) {
    /**
     * Both links start null. A segment is in no list until a caller sets them.
     */
    @JvmField var next: Segment? = null
    @JvmField var prev: Segment? = null

    /** A fresh, empty 8 KiB segment that owns its buffer. */
    constructor() : this(ByteArray(8192), 0, 0, shared = false, owner = true)
}
