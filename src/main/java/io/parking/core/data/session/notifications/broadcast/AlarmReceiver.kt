/*
 * Turns a fired alarm into a warning notification request. It parses the JSON in the CONFIGURATION
 * extra back into a SessionNotification with Gson. It then re-broadcasts that session as an
 * explicit intent that SessionWarnReceiver turns into the warning notification.
 */
package io.parking.core.data.session.notifications.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.gson.Gson

import io.parking.core.data.session.notifications.SessionNotification

/**
 * Alarm broadcast to inform user that the parking session is going to expire soon
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent means the alarm is ignored without any broadcast.
        if (context != null && intent != null) {
            val sessionNotification = Gson().fromJson(
                intent.getStringExtra("CONFIGURATION"),
                SessionNotification::class.java
            )
            context.sendBroadcast(SessionWarnReceiver.buildBroadcastForWarningType(sessionNotification, context))
        }
    }
}
