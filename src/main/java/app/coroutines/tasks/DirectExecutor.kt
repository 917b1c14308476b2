package app.coroutines.tasks

import java.util.concurrent.Executor

/**
 * An [Executor] that runs [Runnable]s immediately.
 */
internal object DirectExecutor : Executor {
    /**
     * Runs on the calling thread, so listeners fire on whatever thread completes the task.
     */
    override fun execute(runnable: Runnable) {
        runnable.run()
    }
}
