@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs the given block in the current call frame until its first suspension point,
 * using the completion's thread context.
 */

internal fun <T> (suspend () -> T).startCoroutineUndispatched(completion: Continuation<T>) {
    val wrappedCompletion = probeCoroutineCreated(completion) // Wrap completion for debug probes
    val result = try {
        val context = completion.context
        // A null second argument makes updateThreadContext install every thread-context element of
        // the completion's context on this thread; the finally restores them even when the block
        // throws.
        val oldValue = updateThreadContext(context, null)
        try {
            // Runs synchronously in this frame until the first suspension, returning either
            // COROUTINE_SUSPENDED or the block's value.
            startCoroutineUninterceptedOrReturn(wrappedCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A failure goes to the completion, not to the caller; returning here keeps the completion
        // from being resumed a second time below.
        wrappedCompletion.resumeWithException(e)
        return
    }
    // When the block suspended, it resumes the completion itself later, so resuming here too would
    // complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrappedCompletion.resume(result as T)
    }
}

internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R,
    completion: Continuation<T>
) {
    val wrappedCompletion = probeCoroutineCreated(completion) // Wrap completion for debug probes
    val result = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, wrappedCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        wrappedCompletion.resumeWithException(e)
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        wrappedCompletion.resume(result as T)
    }
}

/**
 * Runs the block directly in this scope coroutine and returns its final state,
 * or [COROUTINE_SUSPENDED] when the result is not available yet.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(
        receiver: R,
        block: suspend R.() -> T
): Any? {
    val result = try {
        // Here this scope coroutine is the completion itself, and a throw becomes
        // CompletedExceptionally so it takes the same completion path as a returned value.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    // Hands the result to the job; the returned state tells whether children still have to finish.
    val state = makeCompletingOnce(result)

    // Children are still running, so the result will arrive later
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED

    if (state is CompletedExceptionally) {
        // The cause is rethrown in the caller's frame, with its stack trace recovered against
        // uCont.
        throw recoverStackTrace(state.cause, uCont)
    }
    return state.unboxState()
}
