package app.coroutines.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Returns a [Deferred], which will be completed when the [Task] completes, or cancelled if the [Task]
 * is cancelled.
 */
fun <T> Task<T>.asDeferred(): Deferred<T> =
        this.asDeferredWithCancellation(null)

/**
 * Returns a [Deferred], which will be completed when the [Task] completes, or cancelled if the [Task]
 * is cancelled. Additionally, if [cancellationTokenSource] is not null, then the [Task] is
 * cancelled using [CancellationTokenSource.cancel] upon completion or cancellation of the returned
 * [Deferred].
 */
private fun <T> Task<T>.asDeferredWithCancellation(
    cancellationTokenSource: CancellationTokenSource?
): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    // An already completed task is converted at once, without registering a listener.
    if (isComplete) {
        completeDeferredFromTask(this, deferred)
    } else {
        // DirectExecutor completes the deferred on the completing thread rather than the main
        // thread.
        addOnCompleteListener(DirectExecutor) { completeDeferredFromTask(it, deferred) }
    }
    // Cancelling the token on any completion also stops the task when the caller cancels the
    // deferred.
    cancellationTokenSource?.let { deferred.invokeOnCompletion { cancellationTokenSource.cancel() } }
    // Hide the completable side from callers
    return object : Deferred<T> by deferred {}
}

/**
 * Completes the provided [CompletableDeferred] from the provided [Task].
 */
private fun <T> completeDeferredFromTask(task: Task<T>, deferred: CompletableDeferred<T>) {
    // An exception takes priority over cancellation; only a task without one is checked for
    // cancel.
    val e = task.exception
    if (e != null) {
        deferred.completeExceptionally(e)
    } else {
        if (task.isCanceled) {
            deferred.cancel()
        } else {
            deferred.complete(task.result)
        }
    }
}
