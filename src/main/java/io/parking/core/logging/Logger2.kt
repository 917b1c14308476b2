/*
 * Debug, warning and error lines go through Timber; until plant adds a tree, they are dropped.
 */
package io.parking.core.logging

import timber.log.Timber

/**
 * The app's logging facade; every call goes to Timber and so to the planted trees.
 */
object Logger2 {

    fun plant(tree: Timber.Tree) {
        Timber.plant(tree)
    }

    fun d(t: Throwable) {
        Timber.d(t)
    }

    fun log(message: String) {
        Timber.d(message)
    }

    /**
     * Timber.tag holds for the next call only, so the tag and its line stay in one chain.
     */
    fun log(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }

    fun error(message: String) {
        Timber.e(message)
    }

    fun error(t: Throwable, message: String) {
        Timber.e(t, message)
    }

    fun error(t: Throwable, tag: String, message: String) {
        Timber.tag(tag).e(t, message)
    }

    fun logWarning(message: String) {
        Timber.w(message)
    }

    /**
     * Same output as error(t, message).
     */
    fun logError(t: Throwable, message: String) {
        Timber.e(t, message)
    }
}
