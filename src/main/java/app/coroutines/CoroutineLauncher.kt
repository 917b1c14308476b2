@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Starts a coroutine by resuming its intercepted continuation in a cancellable way.
 *
 * A failure while starting is reported to the completion and then rethrown.
 */

fun startCoroutineCancellable(
        continuation: Continuation<Unit>,
        completion: Continuation<*>
) {
    // Intercepting makes the first step go through the context's dispatcher instead of running in
    // this frame, and the cancellable resume lets a job that is already cancelled fail instead of
    // running the body.
    try {
        continuation.intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // resumeWithFailure returns Nothing, so this catch always ends by rethrowing after the
        // completion has seen the error.
        completion.resumeWithFailure(e)
    }
}

fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // onCancellation is passed through to resumeCancellableWith unchanged; null means no extra
        // handler.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithFailure(e)
    }
}

// Hands the failure to the continuation, then rethrows it to the caller
private fun Continuation<*>.resumeWithFailure(e: Throwable): Nothing {
    resumeWith(Result.failure(e))
    throw e
}
