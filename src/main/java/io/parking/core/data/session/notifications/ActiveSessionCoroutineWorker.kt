/*
 * Runs as a foreground worker for one active parking session, keeping an ongoing notification that
 * shows the time left and sending a warning broadcast and then an expiry broadcast. doWork parses
 * the session from the input JSON, computes the warning and expiry instants, and then polls about
 * once a second, refreshing the notification on each pass. Each pass checks the warning window
 * before expiry. At expiry the worker cancels the session's notification, sends the expired
 * broadcast and ends with success. stopService cancels work that was enqueued with the class name
 * as its tag.
 */
package io.parking.core.data.session.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.binding.ClockUtils
import app.dialog.ChannelConfig
import app.dialog.formatDateTime
import app.session.ui.timeLeft
import com.google.gson.Gson
import io.parking.core.data.session.notifications.broadcast.SessionExpiredReceiver
import io.parking.core.data.session.notifications.broadcast.SessionWarnReceiver
import io.parking.core.ui.activities.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import park.princeton.R
import kotlinx.coroutines.Dispatchers

class ActiveSessionCoroutineWorker(
    val context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    companion object {
        const val CONFIGURATION_TAG = "configuration"
        /**
         * Fixed id, so each setForeground call replaces the same notification instead of adding
         * another.
         */
        private const val FOREGROUND_ID = 358
        /**
         * Warning lead time in minutes, used when the session gives no threshold.
         */
        private const val DEFAULT_THRESHOLD: Long = 10L

        fun stopService(context: Context?) {
            context?.let {
                // Cancels only work tagged with this class's full name; a null context does
                // nothing.
                WorkManager.getInstance(it).cancelAllWorkByTag(ActiveSessionCoroutineWorker::class.java.name)
            }
        }
    }

    /**
     * Runs the polling loop on the IO dispatcher. Any throwable, including one from a missing or
     * unparsable configuration, becomes failure.
     */
    override suspend fun doWork(): ListenableWorker.Result = withContext(Dispatchers.IO) {
        try {
            runTask()
        } catch (error: Throwable) {
            ListenableWorker.Result.failure()
        }
    }

    private suspend fun runTask(): ListenableWorker.Result {
        val packageExtra =
            Gson().fromJson(inputData.getString(CONFIGURATION_TAG), SessionNotification::class.java)

        // This will be the same across multiple foreground notifications
        val foregroundNotification = packageExtra

        // Epoch seconds times 1000, so any fraction of a second in the end time is dropped.
        val expirationTimeMillis = foregroundNotification.sessionEndTime.toEpochSecond() * 1000
        val warningTimeMillis = getWarningTimeInMillis(
            time = foregroundNotification.sessionEndTime,
            thresholdMinutes = foregroundNotification.warningThresholdMinutes
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clearDeprecatedChannelsIfExist()
        }

        // The notification is shown before the loop, so the worker is in the foreground from its
        // first second.
        setForeground(createExpiringNotification(foregroundNotification))
        delay(1000)

        do {
            val nowInMillis = ClockUtils.currentTimeMillis()
            val warningTimeElapsedSecs = (nowInMillis - warningTimeMillis) / 1000
            // Fires while the warning instant is less than 3000 ms past. With one-second passes
            // this window can cover up to three passes, and each one sends a broadcast. Example:
            // an end of 12:00:00 with no threshold puts the warning at 11:50:00, and a pass at
            // 11:50:03.2 is already outside the window. A worker that first polls after the window
            // has passed sends no warning.
            if (nowInMillis > warningTimeMillis && warningTimeElapsedSecs < 3) {
                val intent =
                    SessionWarnReceiver.buildBroadcastForWarningType(foregroundNotification, context = applicationContext)
                applicationContext.sendBroadcast(intent)
            }

            // The clock is read again here, so expiry is checked against a fresh time rather than
            // the one used for the warning.
            if (ClockUtils.currentTimeMillis() > expirationTimeMillis) {
                val intent =
                    SessionExpiredReceiver.buildBroadcastForExpiredType(foregroundNotification, context = applicationContext)
                // Cancels the notification posted under the session's own id.
                getNotificationManager().cancel(foregroundNotification.id.toInt())
                applicationContext.sendBroadcast(intent)
                return ListenableWorker.Result.success()
            }

            // Rebuilds the notification on every pass so the time-left text stays current. The
            // loop ends only at expiry or when an exception or cancellation stops the worker.
            setForeground(createExpiringNotification(packageExtra))
            delay(1000)
        } while (true)
    }

    private fun clearDeprecatedChannelsIfExist() {
        /**
         * Delete the channel ids of each range that lie below its current id
         */
        for (channelId in 202202 until ChannelConfig.persistenceRequestCode) {
            // Each range stops before its current id, so the live channel is kept. A current id at
            // or below the start value leaves the range empty.
            getNotificationManager().deleteNotificationChannel(channelId.toString())
        }

        for (channelId in 101102 until ChannelConfig.expiredRequestCode) {
            getNotificationManager().deleteNotificationChannel(channelId.toString())
        }

        for (channelId in 303303 until ChannelConfig.warningRequestCode) {
            getNotificationManager().deleteNotificationChannel(channelId.toString())
        }
    }

    /**
     * Notification channels were introduced in API level 26
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val channelId = ChannelConfig.persistenceRequestCode
        val channelName = ChannelConfig.persistenceMessage
        val importance = NotificationManager.IMPORTANCE_LOW

        // This runs on every rebuild. Creating a channel whose id already exists adds no second
        // channel, and Android keeps the importance the user set.
        NotificationChannel(channelId.toString(), channelName, importance).apply {
            this.lightColor = Color.BLUE
            this.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            getNotificationManager().createNotificationChannel(this)
        }
    }

    private fun getWarningTimeInMillis(time: OffsetDateTime, thresholdMinutes: Long?): Long {
        val defaultThreshold = thresholdMinutes ?: DEFAULT_THRESHOLD
        // Example: an end at epoch second 1000 with a null threshold gives 1 000 000 − 600 000 =
        // 400 000 ms.
        return (time.toEpochSecond() * 1000) - (defaultThreshold * 60000)
    }

    private fun getNotificationManager(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createExpiringNotification(notification: SessionNotification, context: Context = applicationContext): ForegroundInfo {
        val title = context.resources.getString(R.string.session_notification_subtext_active)
            .toUpperCase(Locale.getDefault())

        val contentText = context.resources.getString(
            R.string.session_notification_parked_in,
            notification.zoneNumber
        )

        // Time left from now to the session end. Joined with the end time in the session's own
        // zone, it forms both the collapsed and the expanded text.
        val subText = ClockUtils.now().timeLeft(
            context,
            notification.sessionEndTime
        )

        val subText2 =
            subText + " " + formatDateTime(
                notification.sessionEndTime,
                context,
                ZoneId.of(notification.timeZone)
            )

        // The expanded view shows the same time text
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(subText2)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createChannel()

        /**
         * From API 23 on the pending intent is marked immutable.
         */
        val requestFlags = when {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds.
            // FLAG_IMMUTABLE exists only from API 23.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }

        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            requestFlags
        )

        // setOnlyAlertOnce stops the per-second updates from sounding or vibrating after the first
        // one.
        val builder = NotificationCompat.Builder(
            context,
            ChannelConfig.persistenceRequestCode.toString()
        )
            .setContentIntent(contentIntent)
            .setContentText(subText2)
            .setContentTitle(contentText)
            .setOngoing(true)
            .setStyle(bigTextStyle)
            .setOnlyAlertOnce(true)
            .setPriority(Color.WHITE)
            .setSmallIcon(R.drawable.ic_status_bar_icon)
            .setSubText(title)
            .setTicker(contentText)
            .build()

        return ForegroundInfo(FOREGROUND_ID, builder)
    }
}
