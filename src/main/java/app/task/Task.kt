package app.task

/**
 * A named task that can belong to one [TaskQueue].
 */
abstract class Task(val name: String, val isDaemon: Boolean = true) {

    /**
     * Set only through initQueue and never cleared here.
     */
    var queue: TaskQueue? = null
        private set

    /**
     * Assigns a task its queue.
     */
    fun initQueue(queue: TaskQueue) {
        // Assigning the same queue again is a no-op; assigning a different one throws
        // IllegalStateException.
        if (this.queue === queue) return
        if (this.queue != null)
            error("task is in multiple queues")
        this.queue = queue
    }

    /**
     * Runs this task. Returns the next execution time in nanoseconds, or -1.
     */
    abstract fun runOnce(): Long

    /**
     * The nanos time when this task will next execute, or -1 if this task is not scheduled for
     * execution.
     */
    var nextExecuteNanos = -1L

    override fun toString() = name
}
