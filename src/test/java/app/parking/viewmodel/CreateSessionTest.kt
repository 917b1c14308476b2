package app.parking.viewmodel

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.content.Intent
import io.parking.core.ui.activities.controller.ControllerActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

/**
 * Issue 9, create a parking session: from the pager's "new session" button, the zone number
 * typed with the keyboard's Done, then the duration, the park button and the stand-in's quote.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateSessionTest {

    private val app = AppDriver()

    @After
    fun tearDown() = app.stop()

    /**
     * Logs in and, from the pager, starts the create-session activity as the active-sessions
     * page's "new session" button does (that button's sheet shows only with LorvoTor pricing on).
     */
    private fun openCreateSession(): ParkingScreen {
        val pager = app.start().loginByPhone()
        pager.startActivity(
            Intent(pager, ControllerActivity::class.java)
                .putExtra("CONTROLLER_KEY", ControllerActivity.Companion.ControllerType.CREATE_SESSION_CONTROLLER)
        )
        return app.waitFor("the create-session screen") { app.topController as? ParkingScreen }
    }

    /** Types the zone number into the zone field and presses the keyboard's Done. */
    private fun enterZone(number: String) {
        app.type(R.id.hiddenZoneText, number)
        app.find<EditText>(R.id.hiddenZoneText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        app.step()
    }

    @Test
    fun unknownZoneNumberShowsTheError() {
        openCreateSession()
        enterZone("999")
        app.waitForText("This zone does not exist")
    }
}
