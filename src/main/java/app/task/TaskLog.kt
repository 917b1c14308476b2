package app.task

fun logTask(task: Task, queue: TaskQueue, label: String) {
    logTaskDetails(task, queue, label)
}

/**
 * Rounds half away from zero and left-pads to six characters, e.g. 1,499,999 ns gives "1 ms" and
 * -1,500 ns gives "-2 µs".
 */
fun formatDuration(l: Long) = String.format(
    "%6s", when {
        // nanos <= -999,500,000  ->  "s" (e.g. "-30 s ")
        l <= -999500000 -> "${(l - 500000000) / 1000000000} s "
        // nanos <= -999,500  ->  "ms" (e.g. "-20 ms")
        l <= -999500 -> "${(l - 500000) / 1000000} ms"
        // nanos <= 0  ->  "\u00b5s" (e.g. "0 us")
        l <= 0 -> "${(l - 500) / 1000} \u00b5s"
        // nanos < 999,500  ->  "\u00b5s" (e.g. "2 us")
        l < 999500 -> "${(l + 500) / 1000} \u00b5s"
        // nanos < 999,500,000  ->  "ms" (e.g. "8 ms")
        l < 999500000 -> "${(l + 500000) / 1000000} ms"
        // otherwise, -> "s" (e.g. 199 s)
        else -> "${((l + 500000000) / 1000000000)} s "
    }
)

private fun logTaskDetails(task: Task, queue: TaskQueue, label: String) {
    // The label is left-justified to 22 characters so task names line up.
    TaskRunner.logger.fine("${queue.name} ${String.format("%-22s", label)}: ${task.name}")
}
