/*
 * Checks the session warning alarm end to end in Robolectric: starting a session, directly or
 * through checkout, schedules an alarm ten minutes before the end; firing it posts a notification
 * containing the zone number; and a boot broadcast sets saved alarms again and sets none when
 * there is no session. alarms is a getter, so each read takes a fresh shadow of the AlarmManager,
 * and warningAlarm picks the scheduled alarm whose PendingIntent targets AlarmReceiver.
 */
package io.parking.core.data.session.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.account.server
import app.entry.QUICK_PARK_ON
import app.entry.openCheckout
import app.lorvotor.showPage
import app.lorvotor.startSession
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.data.session.notifications.broadcast.AlarmReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.threeten.bp.OffsetDateTime
import park.princeton.AppDriver
import park.princeton.R

@RunWith(RobolectricTestRunner::class)
class SessionNotificationsTest {

    private val app = AppDriver()
    private val alarms get() = shadowOf(app.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Runs before each test, so the shadow reports that exact alarms may be scheduled.
     */
    @Before
    fun allowExactAlarms() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    @After
    fun stop() = app.stop()

    /** The session's warning alarm (the one AlarmReceiver gets). */
    private fun warningAlarm() = alarms.scheduledAlarms.single {
        // single throws on zero or several matches, so every call also checks there is exactly one
        // warning alarm.
        shadowOf(it.operation).savedIntent.component?.className == AlarmReceiver::class.java.name
    }

    @Test
    fun theWarningAlarmPostsTheAppsNotificationTenMinutesBeforeTheEnd() {
        app.start().loginByPhone()
        val session = app.startSession(zoneId = 102, minutes = 60)

        val alarm = warningAlarm()
        // A session ending at epoch second E triggers at (E − 600) × 1000 ms; for E = 1,000,000
        // that is 999,400,000.
        assertEquals((session.endTime.toEpochSecond() - 10 * 60) * 1000, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        // step lets the receiver's work run before the notifications are read.
        app.step()

        val posted = shadowOf(app.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        val texts = with(shadowOf(posted)) { listOf(contentTitle, contentText).joinToString(" | ") }
        // The joined title and text are the failure message, so a miss shows what was posted.
        assertTrue(texts, texts.contains("102"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSessionPaidAtCheckoutIsListedAndGetsItsWarningAlarm() {
        app.start(QUICK_PARK_ON).loginByPhone()
        app.server("v1/cards/US", "POST", """{"number":"4242424242424242","month":12,"year":2030,"postal_code":"08542"}""")
        app.openCheckout(zone = "102", space = "5", minutes = 30)
        app.waitForText("* 4242")
        app.click(R.id.confirmButton)
        // The end time is taken from the server's session, since that is what the alarm must
        // match.
        val session = app.waitFor("the session on the stand-in") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
        val end = OffsetDateTime.parse(session.asJsonObject["end_time"].asString)
        // Waits for any alarm to appear before warningAlarm's exactly-one check.
        app.waitFor("the warning alarm") { alarms.scheduledAlarms.firstOrNull() }
        assertEquals((end.toEpochSecond() - 10 * 60) * 1000, warningAlarm().triggerAtMs)

        // Returns null and goes back until PagerActivity is current, so waitFor retries after each
        // back.
        val pager = app.waitFor("back on the pager") { (app.currentActivity as? PagerActivity) ?: run { app.back(); null } }
        app.showPage(pager, PagerActivity.Screen.ACTIVE_SESSION)
        app.waitForText("Space 5")
    }

    @Test
    fun afterARebootTheSavedAlarmsAreSetAgain() {
        app.start().loginByPhone()
        app.startSession(minutes = 60)
        val before = warningAlarm()

        // A reboot drops every alarm; the app's boot receiver sets the saved ones again.
        (app.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(before.operation)
        // Cancelling by the same PendingIntent clears the alarm as a reboot would, confirmed empty
        // here.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // setPackage directs the broadcast to the app's own receivers.
        app.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.app.packageName))
        app.step()

        // The alarm set again keeps the trigger time it had before the cancel.
        assertEquals(before.triggerAtMs, warningAlarm().triggerAtMs)
    }

    @Test
    fun aRebootBeforeAnySessionSetsNoAlarm() {
        app.start().loginByPhone()
        app.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.app.packageName))
        app.step()
        // With no session saved, the boot broadcast leaves no alarm scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
