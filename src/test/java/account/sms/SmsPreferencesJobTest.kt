/*
 * Robolectric tests that reach the SMS preferences screen through an active session's action
 * carousel. They change the settings there and check them by reading the user back from the test
 * server. The helper first creates a card, a quote and a paid session through the server API, so
 * the active-session page has a session to open.
 */
package account.sms

import app.account.server
import app.account.tapText
import androidx.recyclerview.widget.RecyclerView
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmsPreferencesJobTest {
    private val driver = AppDriver()

    @After fun stop(): Unit = driver.stop()

    @Test
    fun changedSmsPreferencesAreSavedOnTheServer(): Unit = with(driver) {
        openSmsPreferences(start().loginByPhone())
        waitForText("(609) 555-0100") // the saved preferences are shown (the user's number with them)
        screenshot("sms-before")
        click(R.id.swReceipts)
        // Both switches are flipped; the assertions below expect both to be on afterwards.
        click(R.id.swReminders)
        click(R.id.btnConfirm)
        // The screen closing is taken as the save being finished before the user is read back.
        waitFor("the SMS screen closed") { topController !is SmsPreferencesController }

        val settings = server("v1/parking/users").asJsonObject["user_settings"].asJsonObject
        assertEquals(true, settings["sms_receipts_enabled"].asBoolean)
        assertEquals(true, settings["sms_reminders_enabled"].asBoolean)
    }

    @Test
    fun anEmailUsersSmsNumberIsSavedWithItsCountryCode(): Unit = with(driver) {
        start()
        click(R.id.emailButton)
        type(R.id.emailEditText, "pat@example.com")
        click(R.id.acceptButton)
        enterCodeAndPin("pat@example.com", "2468")
        openSmsPreferences(acceptTermsIfAsked())
        val sms = topController as SmsPreferencesController
        waitFor("the saved preferences shown") { sms.viewModel.getState().value is SmsUiModel }
        // A ten-digit national number is typed; the server must store it with the +1 country code.
        type(R.id.phoneNumberEditText, "6095550100")
        click(R.id.btnConfirm)
        waitFor("the SMS screen closed") { topController !is SmsPreferencesController }

        assertEquals("+16095550100", server("v1/parking/users").asJsonObject["phone"].asString)
    }

    /** A session paid earlier (card, 1 h in the 24-hour garage) set up on the stand-in; its SMS action opened. */
    private fun AppDriver.openSmsPreferences(pager: PagerActivity) {
        val card = server("v1/cards/US", "POST", """{"number": "4111111111111111", "month": 12, "year": 2040}""")
        // A 60-minute quote for zone 102, paid below with the new card, gives the active-session
        // page a session.
        val quote = server("v1/parking/quotes", "POST", """{"zone_id": 102, "duration": 60}""")
        server("v1/parking/sessions", "POST",
            """{"quote_id": ${quote.asJsonObject["id"]}, "payment": {"type": "card", "id": ${card.asJsonObject["id"]}}}""")

        pager.showScreen(PagerActivity.Screen.ACTIVE_SESSION)
        // This is a partial match: it taps the first shown text that contains "Minutes".
        tapText("Minutes", whole = false)
        // The session's actions lie side by side, one screen wide each: swipe to the SMS one.
        val sms = app.getString(R.string.sms_short)
        val carousel = find<RecyclerView>(R.id.carousel)
        // Scrolls to each carousel position and runs a frame, stopping once some text equals the
        // SMS label; waitFor retries the whole pass.
        waitFor("the $sms action") {
            (0 until carousel.adapter!!.itemCount).any { carousel.scrollToPosition(it); step(); sms in texts() }
        }
        tapText(sms)
        waitFor("the SMS preferences") { topController as? SmsPreferencesController }
    }
}
