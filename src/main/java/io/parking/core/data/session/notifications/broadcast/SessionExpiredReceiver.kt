/*
 * Posts the notification that a parking session has ended. onReceive hands the intent to notify
 * with type SESSION_EXPIRED, and the companion builds that intent from a SessionNotification. The
 * title names the zone, the text gives the end time in the session's own time zone, and the header
 * is upper-cased in the default locale.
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
 * Broadcaster to show notification that the parking session is expired
 */
class SessionExpiredReceiver : BaseNotificationReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        notify(BroadcastNotificationType.SESSION_EXPIRED, context, intent)
    }

    companion object {
        /**
         * The session id is used unchanged as the notification id, so it does not replace the
         * negated warning id. ZoneId.of throws if timeZone is not a valid zone id.
         */
        fun buildBroadcastForExpiredType(configuration: SessionNotification, context: Context): Intent {
            return BaseNotificationReceiver.getIntentForBroadcastReceiver(context,
                ChannelConfig.expiredRequestCode,
                ChannelConfig.expiredMessage,
                configuration.id,
                context.getString(R.string.session_notification_parked_in, configuration.zoneNumber),
                context.getString(R.string.session_notification_title_expired, formatDateTime(configuration.sessionEndTime,
                    context, ZoneId.of(configuration.timeZone))),
                context.getString(R.string.session_notification_subtext_expired).uppercase(Locale.getDefault()),
                NotificationManager.IMPORTANCE_HIGH,
                SessionExpiredReceiver::class.java
            )
        }
    }
}
