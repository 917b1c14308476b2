/*
 * Picks French from settings, with English, French and Spanish enabled through the start options.
 * It then checks three things: the choice is stored in preferences, the activity is rebuilt in
 * French with the language list still on top, and settings names the new language after going
 * back.
 */
package ui.language

import app.account.openAccountRow
import app.account.tapText
import io.parking.core.ui.activities.controller.ControllerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R
import settings.SettingsController

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LanguageJobsTest {
    private val driver = AppDriver()

    @After fun stop(): Unit = driver.stop()

    @Test
    fun chosenLanguageIsKeptAndApplied(): Unit = with(driver) {
        start(mapOf("enabled_locales" to "en,fr,es")).loginByPhone()
        openAccountRow("Settings")
        waitForText("english")
        click(R.id.langStringContainer)
        tapText("Français")

        // Checked right after the tap, before waiting for the rebuild; mode 0 is a private
        // preferences file.
        assertEquals("fr", app.getSharedPreferences("parking_preferences", 0).getString("selectedLanguage", null))
        // The activity is rebuilt in the chosen language with its screens; back on settings, it names it.
        waitFor("the activity in French") {
            (currentActivity as? ControllerActivity)?.takeIf { it.resources.configuration.locales[0].language == "fr" }
        }
        // The rebuilt activity restores the language list, so one back() reaches settings.
        waitFor("the language list") { topController as? LanguageSelectionController }
        back()
        waitFor("settings") { topController as? SettingsController }
        // Settings shows the name in lower case, unlike the list entry tapped.
        waitForText("français")
        screenshot("language-french")
    }
}
