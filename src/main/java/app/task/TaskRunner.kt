package app.task

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/**
 * Runs the tasks of its queues on the given executor, each after the delay its queue asked for.
 */
class TaskRunner(private val executor: ScheduledExecutorService) {

    fun newQueue(name: String): TaskQueue = TaskQueue(this, name)

    internal fun runLater(queue: TaskQueue, task: Task, delayNanos: Long) {
        // Every run is a separate one-shot schedule. ScheduledExecutorService treats zero and
        // negative delays as run now.
        executor.schedule({ queue.runOnce(task) }, delayNanos, TimeUnit.NANOSECONDS)
    }

    companion object {
        val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
    }
}
