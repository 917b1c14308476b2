/*
 * Gives typed access to two review values in SharedPreferences; both read as 0 until written.
 */
package app.review

import android.content.SharedPreferences

class AppReviewPreferences(private val preferences: SharedPreferences) {

    companion object {
        private const val LAST_INSTANT_ASKED = "last_instant_asked"

        private const val SESSION_COUNT = "appreview_session_count"
    }

    var sessionCount: Int
        get() = preferences.getInt(SESSION_COUNT, 0)
        set(value) {
            // apply() saves asynchronously, but later reads through the same preferences see the
            // new value.
            preferences.edit().putInt(SESSION_COUNT, value).apply()
        }

    val lastInstantAsked: Long
        get() = preferences.getLong(LAST_INSTANT_ASKED, 0)
}
