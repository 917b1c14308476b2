/*
 * Writes messages to the Android verbose log under one tag, filtered by a shared level that stays
 * NONE, so silent, until setLevel is called.
 */
package lorlavo

import android.util.Log

object Logger2 {

    private var level = LogLevel.NONE

    fun log(message: String) {
        if (level != LogLevel.NONE) {
            Log.v("LorlaVo", message)
        }
    }

    fun setLevel(level: LogLevel) {
        this.level = level
    }

    fun logVerbose(message: String) {
        if (level == LogLevel.VERBOSE) {
            log(message)
        }
    }
}
