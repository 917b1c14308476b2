/*
 * Re-schedules the warning alarm of every stored session notification after the device boots or
 * the exact-alarm permission state changes. Alarms set with the alarm manager do not survive a
 * restart.
 */
package io.parking.core.data.session.notifications.broadcast

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import dagger.android.DaggerBroadcastReceiver as BaseBroadcastReceiver

import javax.inject.Inject

import app.binding.PreferencesStore

import app.dialog.ChannelConfig

/**
 * Broadcaster to schedule notification alarms after device restart
 */
class BootReceiver : BaseBroadcastReceiver() {
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    override fun onReceive(context: Context, intent: Intent) {
        // DaggerBroadcastReceiver injects the fields in super.onReceive, so sharedPreferences must
        // not be read before this call.
        super.onReceive(context, intent)

        when (intent.action) {
            "android.intent.action.BOOT_COMPLETED",
            "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED" -> {
                val preferencesStore = PreferencesStore(sharedPreferences)
                val notifications = preferencesStore.notifications
                // Each stored session gets its own warning alarm. An empty store schedules
                // nothing.
                notifications.forEach { notification ->
                    ChannelConfig.scheduleWarningAlarm(context, notification)
                }
            }
        }
    }
}
