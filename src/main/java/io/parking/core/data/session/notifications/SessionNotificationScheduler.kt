package io.parking.core.data.session.notifications

import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.binding.ClockUtils
import app.binding.PreferencesStore
import app.config.AppSettingsRepository
import app.dialog.ChannelConfig
import com.google.gson.Gson
import io.parking.core.data.session.Session
import org.threeten.bp.ZoneId

/**
 * Keeps the expiry notifications of the user's sessions: the warning alarm of each session
 * (ChannelConfig, AlarmReceiver), the list that BootReceiver sets again after a reboot
 * (PreferencesStore.notifications) and the countdown worker, which follows the session that
 * ends first.
 */
class SessionNotificationScheduler(
    private val context: Context,
    private val preferencesStore: PreferencesStore,
    private val settingsRepository: AppSettingsRepository
) : SessionNotifier {

    /**
     * Called with the session the server returned after a start or an extension; a later call for
     * the same session replaces its alarm and saved entry.
     */
    override fun schedule(session: Session) {
        // This uses whole seconds, so the fraction of a second is dropped. A session that has
        // already ended is handled as a stop.
        val endMillis = session.endTime.toEpochSecond() * 1000
        if (endMillis <= ClockUtils.currentTimeMillis()) {
            cancel(session.id)
            return
        }
        // For example, an end at 10:00 with a 600-second offset gives a warning at 9:50 and a
        // threshold of 10 minutes.
        val offsetSeconds = warningOffsetSeconds(session)
        val notification = SessionNotification(
            id = session.id,
            sessionEndTime = session.endTime,
            timeZone = session.zone.timeZone.ifEmpty { ZoneId.systemDefault().id },
            warningTimeInMillis = endMillis - offsetSeconds * 1000,
            warningThresholdMinutes = offsetSeconds / 60,
            zoneNumber = session.zone.number
        )
        // Drops this session's old entry and every ended one before appending, so each session is
        // saved once.
        preferencesStore.notifications = pending().filter { it.id != session.id } + notification
        // A session shorter than its warning offset gets no alarm: the warning would be late.
        if (notification.warningTimeInMillis > ClockUtils.currentTimeMillis()) {
            ChannelConfig.scheduleWarningAlarm(context, notification)
        } else {
            ChannelConfig.cancelAlarm(context, notification)
        }
        followFirstEnding()
    }

    /**
     * Called when a session is stopped: its alarm and saved entry go, and the countdown moves to
     * the next session, if any.
     */
    override fun cancel(sessionId: Long) {
        // Reads the raw list, not pending(), so the alarm of an entry that has already ended is
        // cancelled too.
        val saved = preferencesStore.notifications.filterNotNullEntries()
        saved.filter { it.id == sessionId }.forEach { ChannelConfig.cancelAlarm(context, it) }
        preferencesStore.notifications = pending().filter { it.id != sessionId }
        followFirstEnding()
    }

    /** The saved notifications of sessions that have not ended yet. */
    private fun pending(): List<SessionNotification> {
        val now = ClockUtils.currentTimeMillis()
        return preferencesStore.notifications.filterNotNullEntries()
            .filter { it.sessionEndTime.toEpochSecond() * 1000 > now }
    }

    /**
     * The remote thresholds pair a session length with the warning offset, both in seconds; the
     * longest length the session reaches decides, e.g. the default (0, 600) warns 10 minutes
     * before every session ends.
     */
    private fun warningOffsetSeconds(session: Session): Long {
        val length = session.endTime.toEpochSecond() - session.startTime.toEpochSecond()
        // If the settings can't be read, every session gets the default offset.
        val thresholds = try {
            settingsRepository.getSettings().sessionNotificationThresholds
        } catch (e: Exception) {
            emptyList()
        }
        // For example, with thresholds (0, 600) and (3600, 900), a 2-hour session gets 900 and a
        // 30-minute one gets 600. If no threshold is short enough, the default applies.
        return thresholds.filter { it.sessionLength <= length }
            .maxByOrNull { it.sessionLength }?.notificationOffset
            ?: DEFAULT_OFFSET_SECONDS
    }

    /** One countdown worker at a time, for the saved session that ends first. */
    private fun followFirstEnding() {
        val first = pending().minByOrNull { it.sessionEndTime.toEpochSecond() }
        val tag = ActiveSessionCoroutineWorker::class.java.name
        val workManager = workManager()
        if (first == null) {
            // With no session left the service stops and no new work is enqueued.
            ActiveSessionCoroutineWorker.stopService(context)
            return
        }
        val request = OneTimeWorkRequest.Builder(ActiveSessionCoroutineWorker::class.java)
            .addTag(tag)
            .setInputData(workDataOf(ActiveSessionCoroutineWorker.CONFIGURATION_TAG to Gson().toJson(first)))
            .build()
        // REPLACE cancels the worker of the previously first session, so only one countdown runs.
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * WorkManager is set up on first use with the default configuration (the app registers no
     * start-up initializer for it).
     */
    private fun workManager(): WorkManager = try {
        WorkManager.getInstance(context)
    } catch (notInitialized: IllegalStateException) {
        // The application context is used so WorkManager holds no activity.
        WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        WorkManager.getInstance(context)
    }

    /** Gson may leave null entries in the saved list although its type says otherwise. */
    @Suppress("USELESS_CAST")
    private fun List<SessionNotification>.filterNotNullEntries(): List<SessionNotification> =
        (this as List<SessionNotification?>?)?.filterNotNull() ?: emptyList()

    companion object {
        /** The worker's own default: 10 minutes. */
        private const val DEFAULT_OFFSET_SECONDS = 600L
    }
}
