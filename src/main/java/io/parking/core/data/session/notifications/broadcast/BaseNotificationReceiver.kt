/*
 * Shows a parking-session notification described entirely by the extras of a broadcast intent.
 * Subclasses call notify from onReceive with their type. notify reads the title, text, header and
 * channel name. On Android 8+ it creates the channel; on older releases it drops the notification
 * when importance is none. It then maps importance to a legacy priority, builds the notification
 * and posts it under the id extra. The companion's getIntentForBroadcastReceiver writes the same
 * extra keys, so the sender and notify must agree on them.
 */
package io.parking.core.data.session.notifications.broadcast

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import io.parking.core.ui.activities.main.MainActivity

import park.princeton.R

import app.dialog.ChannelConfig

abstract class BaseNotificationReceiver : BroadcastReceiver() {
    /**
     * Only SESSION_WARN changes behaviour, by taking the custom-sound path in buildNotification on
     * pre-channel Android.
     */
    enum class BroadcastNotificationType {
        SESSION_WARN,
        SESSION_EXPIRED
    }

    /**
     * Tapping the notification opens MainActivity and dismisses it. A subclass may attach a delete
     * intent through deleteIntent.
     */
    private fun buildNotification(
        context: Context,
        id: Long,
        channelId: Int,
        title: String,
        text: String,
        header: String,
        priority: Int,
        type: BroadcastNotificationType
    ): Notification {
        val notificationIntent = Intent(context, MainActivity::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // to MainActivity. FLAG_IMMUTABLE exists from API 23 and is required, or its mutable
        // counterpart, from Android 12.
        val contentIntent = PendingIntent.getActivity(
            context, 0, notificationIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // The builder's channel argument is the id as text, but setChannelId below replaces it, so
        // the posted channel is always channelId.
        val builder = NotificationCompat.Builder(context, id.toString())
            .setAutoCancel(true)
            .setChannelId(channelId.toString())
            .setContentIntent(contentIntent)
            .setContentText(text)
            .setContentTitle(title)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(text)
            )
            .setDeleteIntent(deleteIntent(context))
            .setOngoing(false)
            .setOnlyAlertOnce(true)
            .setPriority(priority)
            .setSmallIcon(R.drawable.ic_status_bar_icon)
            .setSubText(header)

        if (type == BroadcastNotificationType.SESSION_WARN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before notification channels the sound is set on the notification itself
            val soundResId = context.resources.getIdentifier(
                "notification_sound", "raw", context.packageName
            )
            if (soundResId != 0) {
                builder.setSound(
                    Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE
                                + "://"
                                + context.packageName
                                + "/"
                                + soundResId
                    )
                )
            }
        }

        return builder.build()
    }

    /**
     * Needs Android 8 (API 26) or later, and notify only calls it there. The channel's system id
     * is channelId as text, with channelName as the label the user sees. Creating a channel that
     * already exists does not reset its sound or importance to the values given here.
     */
    fun createChannel(
        context: Context,
        channelId: Int,
        channelName: String,
        importance: Int
    ) {
        // Create the NotificationChannel
        val name = channelId.toString()

        val notificationChannel = NotificationChannel(name, channelName, importance)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Only the channel whose label equals the warning message gets the bundled sound, which
        // matches the SESSION_WARN branch used before channels existed.
        if (channelName == ChannelConfig.warningMessage) {
            // sound from resources for warning channel
            val att = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            val soundResId = context.resources.getIdentifier(
                "notification_sound", "raw", context.packageName
            )
            if (soundResId != 0) {
                notificationChannel.setSound(
                    Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE
                                + "://"
                                + context.packageName
                                + "/"
                                + soundResId
                    ), att
                )
            }
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Hook for subclasses. Returning null means dismissing the notification triggers nothing.
     */
    open fun deleteIntent(context: Context): PendingIntent? {
        return null
    }

    /**
     * If any of the four string extras is missing, nothing is posted. The id and channel id
     * default to 0, and importance defaults to high.
     */
    fun notify(type: BroadcastNotificationType, context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val channelName = intent.getStringExtra(KEY_CHANNEL_NAME)
            val header = intent.getStringExtra(KEY_HEADER)
            val text = intent.getStringExtra(KEY_TEXT)
            val title = intent.getStringExtra(KEY_TITLE)

            if (channelName != null && header != null && text != null && title != null) {
                val id = intent.getLongExtra(KEY_ID, 0)
                val channelId = intent.getIntExtra(KEY_CHANNEL_ID, 0)
                val importance = intent.getIntExtra(KEY_IMPORTANCE, NotificationManager.IMPORTANCE_HIGH)
                // Below Android 8 there is no channel to mute, so importance none is honoured by
                // not posting at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel(context, channelId, channelName, importance)
                } else if (importance == NotificationManager.IMPORTANCE_NONE) {
                    return
                }

                val builtNotification = buildNotification(
                    context, id, channelId, title, text, header, getPriority(importance), type
                )
                val manager = NotificationManagerCompat.from(context)
                // toInt keeps the low 32 bits, and reposting with the same id replaces the earlier
                // notification. Warning ids are negated, so session 7 warns as -7 and expires as
                // 7, giving two separate entries.
                manager.notify(id.toInt(), builtNotification)
            }
        }
    }

    /**
     * Maps channel importance 1 to 5 (min through max) onto the pre-channel priority constants.
     * For example, 4 (IMPORTANCE_HIGH) gives PRIORITY_HIGH, and 0 or any other value also falls
     * back to PRIORITY_HIGH.
     */
    private fun getPriority(importance: Int): Int {
        var priority: Int
        priority = when (importance) {
            1 -> Notification.PRIORITY_MIN
            2 -> Notification.PRIORITY_LOW
            3 -> Notification.PRIORITY_DEFAULT
            4 -> Notification.PRIORITY_HIGH
            5 -> Notification.PRIORITY_MAX
            else -> Notification.PRIORITY_HIGH
        }
        return priority
    }

    companion object {
        /**
         * Extra keys written by getIntentForBroadcastReceiver and read back by notify.
         */
        const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        const val KEY_CHANNEL_NAME = "KEY_CHANNEL_NAME"
        const val KEY_HEADER = "KEY_HEADER"
        const val KEY_ID = "KEY_ID"
        const val KEY_IMPORTANCE = "KEY_IMPORTANCE"
        const val KEY_TEXT = "KEY_TEXT"
        const val KEY_TITLE = "KEY_TITLE"

        /**
         * Builds an explicit intent to receiverClass carrying every extra notify needs. The class
         * chosen decides which onReceive, and so which notification type, handles it.
         */
        internal fun getIntentForBroadcastReceiver(
            context: Context,
            channelId: Int,
            channelName: String,
            id: Long,
            title: String,
            text: String,
            header: String,
            importance: Int,
            receiverClass: Class<*>
        ): Intent {
            val intent = Intent(context, receiverClass)
            intent.apply {
                putExtra(KEY_CHANNEL_ID, channelId)
                putExtra(KEY_CHANNEL_NAME, channelName)
                putExtra(KEY_HEADER, header)
                putExtra(KEY_ID, id)
                putExtra(KEY_TEXT, text)
                putExtra(KEY_TITLE, title)
                putExtra(KEY_IMPORTANCE, importance)
            }

            return intent
        }
    }
}
