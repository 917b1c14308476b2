package app.task

/**
 * A named line of tasks on a [TaskRunner]. A task joins the queue when first scheduled and runs
 * again after the delay its [Task.runOnce] returns, until it returns -1.
 */
class TaskQueue internal constructor(private val taskRunner: TaskRunner, val name: String) {

    fun schedule(task: Task, delayNanos: Long = 0L) {
        task.initQueue(this)
        // Stored as an absolute System.nanoTime. A delay of 1_000_000 means one millisecond from
        // now.
        task.nextExecuteNanos = System.nanoTime() + delayNanos
        logTask(task, this, "scheduled after ${formatDuration(delayNanos)}")
        taskRunner.runLater(this, task, delayNanos)
    }

    internal fun runOnce(task: Task) {
        logTask(task, this, "starting")
        val startNanos = System.nanoTime()
        val nextDelayNanos = task.runOnce()
        logTask(task, this, "finished run in ${formatDuration(System.nanoTime() - startNanos)}")
        // -1 ends the repeats and marks the task unscheduled; any other value, 0 included, runs it
        // again.
        if (nextDelayNanos == -1L) {
            task.nextExecuteNanos = -1L
        } else {
            schedule(task, nextDelayNanos)
        }
    }

    override fun toString() = name
}
