/*
 * Wraps a Future in a Cancellable whose cancel call cancels the task, interrupting it if running.
 */
package cancellation

import java.util.concurrent.Future

interface Cancellable {
    fun cancel()

    companion object CancellableFactory {
        fun create(future: Future<*>): Cancellable {
            return CancellationHandle {
                future.cancel(true)
            }
        }
    }
}
