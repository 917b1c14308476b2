/*
 * Implements EventLogger by forwarding each call to a Firebase Analytics instance obtained from
 * the given context.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventLogger(context: Context) : EventLogger {
    companion object

    private val analytics = FirebaseAnalytics.getInstance(context)
    override fun logEvent(eventName: String, payload: Bundle?) {
        analytics.logEvent(eventName, payload)
    }

    /**
     * Screen views are sent as the library's standard screen-view event, with name and class
     * carried in its predefined parameters.
     */
    override fun logScreenView(activity: Activity, screenName: String, screenClass: String?) {
        val payload = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, payload)
    }
}
