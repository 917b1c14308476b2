/*
 * Runs an action under a lock and returns the action's result.
 */
package app.platform

import kotlin.jvm.functions.Function0

interface Synchronizer {
    fun <T> runSynchronized(action: Function0<T>): T
}
