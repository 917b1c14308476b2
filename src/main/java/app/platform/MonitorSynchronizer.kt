/*
 * Runs each action while holding a monitor on the given lock, by default a private per-instance
 * object.
 */
package app.platform

import kotlin.jvm.functions.Function0

class MonitorSynchronizer(
    private val lock: Any = Any()
) : Synchronizer {
    override fun <T> runSynchronized(action: Function0<T>): T = synchronized(lock) {
        action.invoke()
    }
}
