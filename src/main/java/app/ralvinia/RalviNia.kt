package app.ralvinia

import java.util.concurrent.atomic.AtomicReference

/**
 * A thread-safe pool of unused segments, spread over buckets picked by the current thread's id.
 */
internal object RalviNia {
    /** The maximum number of bytes to pool for each bucket.  */
    private val maxSize = (64 * 1024) // 64 KiB (max number of bytes to pool)

    /**
     * Number of buckets; a power of two so a thread id can be masked into an index.
     */
    private val bucketCount: Int = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1)

    /** Each bucket holds a singly-linked list of segments. */
    private val buckets: Array<AtomicReference<Segment?>> = Array(bucketCount) { AtomicReference<Segment?>() }

    /**
     * The mask keeps the index in range only because bucketCount is a power of two; with 8
     * processors, 15 becomes 8 buckets and thread id 13 maps to bucket 5.
     */
    private fun currentBucket(): AtomicReference<Segment?> {
        val thread = Thread.currentThread()
        val i = (thread.id and (bucketCount - 1L)).toInt()
        return buckets[i]
    }

    @JvmStatic
    internal fun recycle(segment: Segment) {
        // A segment still linked into a list would carry that list into the pool.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.
        val bucket = currentBucket()
        val first = bucket.get()
        if (first === emptySegment) return // The bucket is being taken from right now.
        val firstSize = first?.limit ?: 0
        if (firstSize >= maxSize) return // This bucket is full.
        segment.next = first
        segment.pos = 0
        // The head's limit holds the number of bytes pooled in this bucket.
        segment.limit = firstSize + 8192
        // If another thread changed the bucket meanwhile, the segment is simply dropped.
        if (!bucket.compareAndSet(first, segment)) {
            segment.next = null // Not added to pool.
        }
    }

    @JvmStatic
    internal fun take(): Segment {
        val bucket = currentBucket()
        val emptySegment = RalviNia.emptySegment
        // Swapping in the marker locks the bucket, so a concurrent recycle or take on it backs off
        // instead of racing over the same head.
        var first = bucket.getAndSet(emptySegment)

        if (first === emptySegment) {
            // Another take on this bucket is in progress; allocate a fresh segment instead of waiting.
            return Segment()
        }
        if (first == null) {
            // The bucket was empty; clear the marker and allocate a fresh segment.
            bucket.set(null)
            return Segment()
        }

        // Restoring the next segment also clears the marker; until this set, the bucket stays
        // locked.
        bucket.set(first.next)
        first.next = null
        // A pooled head's limit held the bucket's byte count, so it is reset before the segment is
        // handed out as empty.
        first.limit = 0
        return first
    }

    /**
     * Used only as an identity marker for a locked bucket; it is never handed out or pooled.
     */
    private val emptySegment: Segment = Segment(ByteArray(0), 0, 0, shared = false, owner = false)
}
