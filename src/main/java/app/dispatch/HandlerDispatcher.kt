package app.dispatch

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines by posting them to the given Handler. The [immediate] form runs them in place
 * when the caller is already on the handler's thread.
 */
class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : MainDispatcher() {

    constructor(handler: Handler) : this(handler, false)

    /**
     * Built once. The immediate form is its own immediate, so asking again does not create more
     * instances.
     */
    override val immediate: HandlerDispatcher =
        if (invokeImmediately) this else HandlerDispatcher(handler, true)

    /**
     * The plain form always posts. The immediate form runs in place only on the handler's own
     * looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // post returns false once the looper is quitting or has quit.
        if (!handler.post(block)) {
            // The handler's looper has quit: the coroutine can no longer run there.
            context.cancel(CancellationException("Handler ${handler.looper} has quit"))
            // The block still runs on IO so the cancelled coroutine can finish, instead of never
            // being resumed.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    override fun toString(): String =
        if (invokeImmediately) "HandlerDispatcher($handler).immediate" else "HandlerDispatcher($handler)"
}
