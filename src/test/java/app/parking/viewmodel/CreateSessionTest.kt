package app.parking.viewmodel

import app.entry.QUICK_PARK_ON
import app.entry.chooseDuration
import app.entry.closeCheckout
import app.entry.chosenMinutes
import app.entry.dragDuration
import app.entry.enterSpaceOrVehicle
import app.entry.enterZone
import app.entry.openCheckout
import app.entry.openCreateSession
import app.entry.requestQuote
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver

/**
 * Create a parking session, from the pager's "new session" button (app/entry/CheckoutDriving.kt):
 * the zone number typed with the keyboard's Done, the space or vehicle, the duration wheel, Park
 * and the stand-in's quote. Zone 104 (plate zone, open 24 h): $1.00 an hour, $0.25 fee, 60 min to 24 h.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateSessionTest {

    private val app = AppDriver()

    @After
    fun tearDown() = app.stop()

    /** Logged in, on the duration step of zone 104 with a vehicle (added through the form the screen opens). */
    private fun onDurationOfZone104() {
        app.start(QUICK_PARK_ON).loginByPhone()
        app.openCreateSession()
        app.enterZone("104")
        // Zone 104 takes a plate, so no space number is given and a vehicle is entered.
        app.enterSpaceOrVehicle(space = null)
    }

    @Test
    fun zoneVehicleAndDurationShowTheQuoteAndALongerOneCostsMore() {
        onDurationOfZone104()
        app.chooseDuration(60)
        app.requestQuote()
        // One hour at $1.00 plus the $0.25 fee.
        app.waitForText("Continue (\$1.25)")
        app.screenshot("create-quote-60")
        // The checkout is closed to get back to the duration wheel before choosing again.
        app.closeCheckout()
        app.chooseDuration(120)
        app.requestQuote()
        // Two hours at $1.00 plus the same $0.25 fee.
        app.waitForText("Continue (\$2.25)")
        app.screenshot("create-quote-120")
    }

    @Test
    fun singleZoneTakesASpaceNumberToTheQuote() {
        app.start(QUICK_PARK_ON).loginByPhone()
        val confirm = app.openCheckout(zone = "102", space = "5")
        // Zone 102 takes a space number, and the quote is made for that zone.
        assertEquals(102, app.waitFor("the quote") { confirm.viewModel.quote.value }.zoneId)
    }

    @Test
    fun unknownZoneNumberShowsTheError() {
        app.start(QUICK_PARK_ON).loginByPhone()
        app.openCreateSession()
        app.enterZone("999")
        app.waitForText("This zone does not exist")
    }

    @Test
    fun maxDurationStopsThePicker() {
        onDurationOfZone104()
        app.dragDuration(8) { false }
        app.waitForText("Maximum duration reached")
        app.screenshot("create-max-duration")
        // The wheel stops at the zone's 24 h, that is 1440 minutes.
        assertEquals(24 * 60L, app.chosenMinutes)
    }
}
