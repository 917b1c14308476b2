/*
 * Drives one session extension end to end: log in by phone, start a 60-minute session, open its
 * card, add one hour, confirm the payment, and return to the pager. The new end is then checked in
 * three places: the text shown on screen, the end time the server holds, and the single alarm
 * scheduled on the device.
 */
package rate

import android.app.AlarmManager
import android.content.Context
import app.dialog.formatDateTime
import app.lorvotor.sessionOnServer
import app.lorvotor.showPage
import app.lorvotor.startSession
import app.payment.confirm.ConfirmPaymentFragment
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.threeten.bp.ZoneId
import park.princeton.AppDriver
import park.princeton.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExtendSessionTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun addingAnHourFromTheSessionCardMovesItsEndAndItsWarningAnHourLater() {
        // Set before the app starts, so the app already sees exact alarms as allowed when it
        // schedules the warning checked at the end.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val pager = app.start().loginByPhone()
        val session = app.startSession(minutes = 60)
        app.showPage(pager, PagerActivity.Screen.ACTIVE_SESSION)
        // The expected end text is formatted in the session's own zone, as on screen, not the
        // device's.
        val zone = ZoneId.of(session.zone.timeZone)
        // The card takes taps once its timer shows the time left.
        app.waitForText(" Minutes")

        app.click(R.id.addTime)
        app.waitFor("the add-time screen") { app.topController as? LocationDetailController }
        app.clickText("1 hr")
        // The end the screens should show: a session ending at 10:00 becomes 11:00.
        val newEnd = session.endTime.plusHours(1)
        val newEndText = formatDateTime(newEnd, app.app, zone)
        app.waitForText(newEndText)
        app.screenshot("sessions-add-time")
        app.click(R.id.extendContinue)
        app.waitFor("the payment confirmation") { app.topController as? ConfirmPaymentFragment }
        // The masked card number marks the confirmation as loaded before the confirm tap.
        app.waitForText("* 1111")
        app.click(R.id.confirmButton)

        app.waitFor("the pager") { app.currentActivity as? PagerActivity }
        app.waitForText(newEndText)
        // Comparing epoch seconds ignores how the zone or offset is written on each side.
        assertEquals(newEnd.toEpochSecond(), app.sessionOnServer(session.id).endTime.toEpochSecond())
        val alarms = shadowOf(app.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // single() fails on zero or several alarms; the warning fires 10 minutes before the new
        // end, in milliseconds: an 11:00 end gives 10:50, that is (end seconds − 600) × 1000.
        assertEquals((newEnd.toEpochSecond() - 10 * 60) * 1000, alarms.single().triggerAtMs)
    }
}
