/*
 * Abstraction for logging named analytics events and screen views, optionally with a payload.
 */
package analytics

import android.app.Activity
import android.os.Bundle

interface EventLogger {
    fun logEvent(eventName: String, payload: Bundle? = null)
    fun logScreenView(activity: Activity, screenName: String, screenClass: String?)
}
