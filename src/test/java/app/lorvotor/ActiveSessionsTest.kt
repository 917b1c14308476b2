/*
 * Robolectric tests of the active-sessions page. The first starts a one-hour session and checks
 * that one alarm is scheduled. It finds the session's card by its end time and time left, opens
 * its details, and stops it through the action carousel. It then checks the server's end time and
 * that the alarm is gone. The second starts a plate session in zone 104 and checks that the
 * details offer add time but not stop parking.
 */
package app.lorvotor

import android.app.AlarmManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.account.server
import app.dialog.formatDateTime
import app.parking.ui.DetailPickerAdapter
import app.parking.ui.ParkingSessionFragment
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import park.princeton.AppDriver
import park.princeton.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActiveSessionsTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun startedSessionIsListedWithItsTimeLeftAndStoppingItEndsIt() {
        // Set before the app starts; the assertion below expects exactly one alarm in the shadow
        // AlarmManager once the session is started.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val pager = app.start().loginByPhone()
        val session = app.startSession(minutes = 60)
        val alarms = shadowOf(app.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)

        app.showPage(pager, PagerActivity.Screen.ACTIVE_SESSION)
        // Formatted with the same helper and the zone's own time zone, so the text matches what
        // the card shows.
        val endTime = formatDateTime(session.endTime, app.app, ZoneId.of(session.zone.timeZone))
        app.waitForText(endTime)
        // Either 58 or 59 is accepted, since some seconds pass between the start and the card's
        // rendering.
        val timeLeft = app.waitFor("the time left") { app.texts().firstOrNull { it.matches(Regex("5[89] Minutes")) } }
        app.screenshot("sessions-active")

        app.clickText(timeLeft)
        app.waitFor("the session details") { app.topController as? ParkingSessionFragment }
        // The actions sit in a row that scrolls sideways, with the SMS one once the user is loaded;
        // stop parking is the last one.
        app.waitForText("SMS")
        // Each pass of the wait scrolls the carousel to its last item, then yields the label only
        // once it is shown; null keeps the wait going.
        app.waitFor("stop parking in the actions") {
            app.find<RecyclerView>(R.id.carousel).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            "Stop parking".takeIf { it in app.texts() }
        }
        app.clickText("Stop parking")
        app.screenshot("sessions-stop-confirm")
        // The second tap confirms the stop on the prompt, which carries the same label.
        app.clickText("Stop parking")
        // The details close and the session's card turns into its ended form.
        app.waitFor("the ended card") { app.currentActivity is PagerActivity && app.texts().any { it.startsWith("Ended ") } }

        // The end time must be at or before now, give or take a second.
        assertTrue(app.sessionOnServer(session.id).endTime.isBefore(OffsetDateTime.now().plusSeconds(1)))
        // Stopping the session removes the alarm counted at its start.
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun aZoneThatDoesNotStopParkingOffersNoStop() {
        val pager = app.start().loginByPhone()
        // A plate zone needs a vehicle, so one is created on the server and its id passed to the
        // session.
        val plate = app.server("v1/parking/vehicles", "POST", """{"lpn":"ABC123","jurisdiction":"US-NJ"}""")
        app.startSession(zoneId = 104, minutes = 60, vehicleId = plate.asJsonObject["id"].asLong)
        app.showPage(pager, PagerActivity.Screen.ACTIVE_SESSION)
        app.clickText(app.waitFor("the time left") { app.texts().firstOrNull { it.endsWith(" Minutes") } })
        app.waitFor("the session details") { app.topController as? ParkingSessionFragment }
        // The actions of an active session: add time is offered, stop parking is not.
        val actions = app.waitFor("the actions") {
            (app.find<RecyclerView>(R.id.carousel).adapter as DetailPickerAdapter).items
                ?.map { it.title }?.takeIf { "Add time" in it }
        }
        assertFalse("Stop parking" in actions)
    }
}
