package app.platform

import kotlin.jvm.functions.Function0 as a_2

interface Synchronizer {
    /**
     * Runs the action under this synchronizer's exclusion and returns its result.
     */
    fun <T> runSynchronized(action: a_2<T>): T
}
