/*
 * Posts the warning that a parking session will end soon. onReceive hands the intent to notify
 * with type SESSION_WARN, which enables the bundled sound. The companion builds that intent from a
 * SessionNotification: the zone goes in the title, the end time is formatted in the session's
 * zone, and the header is upper-cased in the default locale.
 */
package io.parking.core.data.session.notifications.broadcast

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import io.parking.core.data.session.notifications.SessionNotification

import java.util.Locale

import org.threeten.bp.ZoneId

import park.princeton.R

import app.dialog.ChannelConfig
import app.dialog.formatDateTime

/**
 * Broadcaster to show notification that the parking session is going to expire soon
 */
class SessionWarnReceiver : BaseNotificationReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        notify(BroadcastNotificationType.SESSION_WARN, context, intent)
    }

    companion object {
        /**
         * The id is negated so that one session's warning and expiry post under different
         * notification ids; for example, session 42 warns as -42 and expires as 42. ZoneId.of
         * throws if timeZone is not a valid zone id.
         */
        fun buildBroadcastForWarningType(configuration: SessionNotification, context: Context): Intent {
            return BaseNotificationReceiver.getIntentForBroadcastReceiver(context,
                ChannelConfig.warningRequestCode,
                ChannelConfig.warningMessage,
                configuration.id*(-1),
                context.getString(R.string.session_notification_parked_in, configuration.zoneNumber),
                context.getString(R.string.session_notification_title_warning, formatDateTime(configuration.sessionEndTime,
                    context, ZoneId.of(configuration.timeZone))),
                context.getString(R.string.session_notification_subtext_warning).uppercase(Locale.getDefault()),
                NotificationManager.IMPORTANCE_HIGH,
                SessionWarnReceiver::class.java
            )
        }
    }
}
