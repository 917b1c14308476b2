package io.parking.core.data.session.notifications.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * INTERIM, for the build only; delete this file when AlarmReceiver.kt is built. The splash reads
 * app.dialog.ChannelConfig, whose alarm intent names AlarmReceiver, which leads through the
 * notification receivers to MainActivity and so to every screen. Until those build, this class
 * stands in the build for AlarmReceiver.kt (a compile error on the duplicate class will say when).
 * It is registered nowhere and receives nothing.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
