/*
 * Robolectric tests of account screens opened from the pager. They check that profile edits reach
 * the server and that the toolbar's back arrow returns to the pager.
 */
package app.account2

import android.widget.ImageButton
import app.account.openAccountRow
import app.account.server
import com.google.android.material.appbar.MaterialToolbar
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
class ProfileJobsTest {
    private val driver = AppDriver()

    @After fun stop(): Unit = driver.stop()

    @Test
    fun editedNameIsSavedOnTheServer(): Unit = with(driver) {
        start().loginByPhone()
        openAccountRow("Profile")
        // The user id line shows the profile has loaded before the fields are typed into.
        waitForText("User ID: 1001")
        type(R.id.firstNameEditText, "Ada")
        type(R.id.lastNameEditText, "Lovelace")
        click(R.id.saveProfileButton)
        // Waits for the saved message before reading the user from the server.
        waitForText(app.getString(R.string.profile_saved))
        screenshot("profile-saved")
        val user = server("v1/parking/users").asJsonObject
        assertEquals("Ada", user["first_name"].asString)
        assertEquals("Lovelace", user["last_name"].asString)
        // The phone number from the phone login must be unchanged by the edit.
        assertEquals("+16095550100", user["phone"].asString)
    }

    @Test
    fun theToolbarsBackArrowLeavesTheScreen(): Unit = with(driver) {
        start().loginByPhone()
        openAccountRow("Settings")
        // single() fails the test unless the toolbar has exactly one ImageButton, which is the
        // back arrow.
        val toolbar = find<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        waitFor<PagerActivity>("back on the account page") { currentActivity as? PagerActivity }
    }
}
