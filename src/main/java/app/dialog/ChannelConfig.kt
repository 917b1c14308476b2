/*
 * Schedules and cancels an exact broadcast alarm for each session notification. It also exposes
 * labels and request codes that all carry one version number. Both public alarm calls build the
 * PendingIntent through the same helper, so a cancel matches the alarm set earlier for the same
 * notification id. A null context makes either call do nothing.
 */
package app.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import com.google.gson.Gson
import io.parking.core.data.session.notifications.SessionNotification
import io.parking.core.data.session.notifications.broadcast.AlarmReceiver

object ChannelConfig {

    /**
     * Appended to every label and added to every request code, so with 1 the warning code is
     * 303303 + 1 = 303304.
     */
    private val version : Int = 1

    /**
     * The action embeds the notification id, so notifications with different ids get distinct
     * PendingIntents even though the request code is fixed at 1. The whole notification travels as
     * a JSON extra for the receiver to rebuild.
     */
    private fun createPendingIntent(context: Context, sessionConfig: SessionNotification): PendingIntent {
        val serviceIntent = Intent(context.applicationContext, AlarmReceiver::class.java)
        serviceIntent.action = "SESSION_WARN_" + sessionConfig.id
        serviceIntent.putExtra("CONFIGURATION", Gson().toJson(sessionConfig))

        // FLAG_UPDATE_CURRENT lets a later call for the same id replace the JSON extra; the
        // immutable flag is added only from API 23 upward.
        return PendingIntent.getBroadcast(
            context.applicationContext,
            1,
            serviceIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
                    or if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )
    }

    fun cancelAlarm(context: Context?, notification: SessionNotification) {

        if(context == null)
            return

        // Rebuilding an equal PendingIntent is how the earlier alarm is found; both the intent
        // itself and the alarm are cancelled.
        val pendingIntent = createPendingIntent(context, notification)
        pendingIntent.cancel()

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * On Android 12+ the app must be allowed to schedule exact alarms, otherwise no alarm is scheduled.
     */
    fun scheduleWarningAlarm(
        context: Context?,
        notification: SessionNotification
    ) {

        if(context == null)
            return

        val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmMgr.canScheduleExactAlarms().not())
            return

        // Fires at warningTimeInMillis even in idle mode. Scheduling again for the same id
        // replaces the pending alarm because an equal PendingIntent is passed.
        AlarmManagerCompat.setExactAndAllowWhileIdle(
            alarmMgr,
            0,
            notification.warningTimeInMillis,
            createPendingIntent(context, notification)
        )

    }

    val warningMessage : String
        get() = "Active session warning v$version"

    val warningRequestCode : Int
        get() = 303303+version

    val persistenceMessage: String
        get() = "Active session persistence v$version"

    val persistenceRequestCode: Int
        get() = 202202+version

    val expiredMessage: String
        get() = "Active session expired v$version"

    val expiredRequestCode: Int
        get() = 101102+version
}
