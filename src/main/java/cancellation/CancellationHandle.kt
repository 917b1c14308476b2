/*
 * Adapts any lambda into a Cancellable by running it on cancel.
 */
package cancellation

class CancellationHandle(private val cancellation: () -> Unit) : Cancellable {
    override fun cancel() {
        cancellation()
    }
}
