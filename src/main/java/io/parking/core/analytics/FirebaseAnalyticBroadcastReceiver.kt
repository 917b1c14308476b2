/*
 * Logs one Firebase Analytics event for each broadcast it receives, taking the event name and the
 * parameter bundle from the intent extras keyed by the companion constants.
 */
package io.parking.core.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val eventName = intent?.getStringExtra(KEY_EVENT_NAME)
        val bundle = intent?.getBundleExtra(KEY_BUNDLE)
        // Nothing is logged if the context, the name or the bundle is missing.
        if (context != null && eventName != null && bundle != null) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent(eventName, bundle)
        }
    }

    companion object {
        const val KEY_EVENT_NAME = "KEY_EVENT_NAME"
        const val KEY_BUNDLE = "KEY_BUNDLE"
    }
}
