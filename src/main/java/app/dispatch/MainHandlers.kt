/*
 * Builds Android Handlers for a Looper and picks an asynchronous variant by API level through
 * reflection. At object initialisation it also wraps the main looper's async handler in a
 * HandlerDispatcher, exposed as mainDispatcher. createHandler serves both uses. When async is
 * false, or the API is below 16, it returns a plain Handler(looper).
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object MainHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainDispatcher: MainDispatcher? = try {
        HandlerDispatcher(
            createHandler(Looper.getMainLooper(), true)
        )
    } catch (t: Throwable) {
        null
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean = false): Handler {
        when {
            // Reflection errors in this branch are not caught here and propagate to the caller.
            Build.VERSION.SDK_INT >= 28 && async -> {
                // API 28+: Handler.createAsync(Looper), looked up reflectively.
                val createAsyncMethod = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java
                )

                // The receiver is null because createAsync is static.
                return createAsyncMethod.invoke(null, looper) as Handler
            }
            Build.VERSION.SDK_INT >= 16 && async -> {
                // Api 16-27: Handler(Looper, Callback, boolean).
                val constructor: Constructor<Handler>
                try {
                    constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java
                    )
                } catch (e: NoSuchMethodException) {
                    // If this constructor is missing, the handler silently falls back to a
                    // synchronous one.
                    return Handler(looper)
                }
                // The trailing true is the async flag; the Callback is left null.
                return constructor.newInstance(looper, null, true)
            }
            else -> return Handler(looper)
        }
    }
}
