/*
 * Logs in, starts a one-hour session in zone 102 through the app's repositories and stops it at
 * once, then opens parking history from the account page and checks that the ended session shows
 * with its zone and price. app.result waits for the stop's first non-loading answer and fails on
 * an error, so the end time read here is the server's.
 */
package app.history

import app.lorvotor.appObject
import app.lorvotor.result
import app.lorvotor.showPage
import app.lorvotor.startSession
import io.parking.core.data.session.SessionRepository
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.OffsetDateTime
import park.princeton.AppDriver

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionHistoryTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun parkingHistoryListsAnEndedSession() {
        val pager = app.start().loginByPhone()
        val session = app.startSession(zoneId = 102, minutes = 60)
        val ended = app.result(app.appObject<SessionRepository>().stopParking(session.id)).session!!.endTime
        // History holds the sessions whose end (to the second) has passed.
        app.waitFor("the end to pass") { OffsetDateTime.now().isAfter(ended.plusSeconds(1)) }

        // History is reached from the account page, so the pager returned by login is swiped there
        // before the row is tapped.
        app.showPage(pager, PagerActivity.Screen.ACCOUNT)
        app.clickText("Parking history")
        app.waitFor("the history") { app.topController as? SessionHistoryFragment }
        app.waitForText("Zone 102")
        app.waitForText("$1.85")
        app.screenshot("sessions-history")
    }
}
