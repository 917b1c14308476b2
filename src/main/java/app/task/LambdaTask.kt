/*
 * Wraps a block as a Task; each run calls it once and returns -1, meaning no next execution.
 */
package app.task

internal class LambdaTask(
    private val block: () -> Unit,
    private val label: String,
    private val daemon: Boolean,
    name: String,
    isDaemon: Boolean
) : Task(name, isDaemon) {
    override fun runOnce(): Long {
        block()
        return -1L
    }
}
