/*
 * Starts the app from the launcher through AppDriver, logs in by phone and checks the main screen.
 * The tests cover the page count with each page's fragment, the count with a Remote Config flag
 * off, the updated-terms accept screen, and the return to onboarding once the tokens are revoked.
 * Each test starts the driver itself, and tearDown stops it. pageCount reads the adapter of the
 * ViewPager2 found in any window.
 */
package io.parking.core.ui.scenes.pager

import androidx.viewpager2.widget.ViewPager2
import app.account.AccountFragment
import app.auth.GetStartedPhoneFragment
import app.findparking.FindParkingFragment
import app.legal.DocumentAcceptController
import app.lorvotor.ActiveSessionsFragment
import app.lorvotor.appObject
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.ui.activities.main.MainActivity
import io.parking.core.ui.activities.onboarding.OnBoardingActivity
import io.parking.core.ui.scenes.pager.PagerActivity.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

/** The main screen's terms gate, the pager and the forced sign-out, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PagerActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver.
     */
    private val app = AppDriver()

    @After
    fun tearDown() = app.stop()

    /**
     * Inside waitFor, a missing adapter makes the call throw, and runCatching turns that into "not
     * yet".
     */
    private fun pageCount() = app.find<ViewPager2>(R.id.viewpager).adapter!!.itemCount

    @Test
    fun afterLoginThePagerShowsItsThreePages() {
        app.start()
        val pager = app.loginByPhone()
        // takeIf maps a count of 0 to null, so waiting continues until the adapter has pages: 0
        // gives null, 3 gives 3.
        assertEquals(3, app.waitFor("the pages") { pageCount().takeIf { it > 0 } })
        val pages = listOf(
            Screen.FIND_PARKING to FindParkingFragment::class.java,
            Screen.ACTIVE_SESSION to ActiveSessionsFragment::class.java,
            Screen.ACCOUNT to AccountFragment::class.java
        )
        for ((screen, page) in pages) {
            pager.showScreen(screen)
            // singleOrNull is null when no resumed fragment or more than one matches, so this
            // waits for exactly one shown page of that class.
            app.waitFor("the page $screen") { app.fragments.singleOrNull { page.isInstance(it) && it.view?.isShown == true } }
            app.screenshot("pager-$screen")
        }
        // This text is looked for after the loop, once the account page is the one shown.
        app.waitForText(app.app.getString(R.string.profile))
    }

    @Test
    fun withFindParkingOffThePagerShowsSessionsAndAccount() {
        // With this flag false, the pager drops the find-parking page and 2 pages remain.
        app.start(mapOf("find_parking_enabled" to "false"))
        app.loginByPhone()
        assertEquals(2, app.waitFor("the pages") { pageCount().takeIf { it > 0 } })
        app.waitFor("the sessions page") { app.fragments.singleOrNull { it is ActiveSessionsFragment } }
    }

    @Test
    fun updatedTermsShowTheAcceptScreenFirst() {
        app.start()
        app.loginByPhone()
        // Published after login, so the signed-in user now has a document they have not accepted.
        app.server.publishDocument("terms-2025-1", "Terms of Service", "Terms of Service",
            "<html><body><h1>Terms of Service</h1><p>Sessions now end at the posted time.</p></body></html>")

        // The start fetches the user's unaccepted documents in the background and MainActivity
        // reads the flag it sets: a start that reads it before the answer shows them the next time.
        app.relaunch()
        // takeIf turns false into null, so this waits until the provider reports updated terms for
        // that user.
        app.waitFor("the terms flag") { app.appObject<UserSettingsProvider>().getTermsUpdated(1001).takeIf { it } }
        if (app.topController !is DocumentAcceptController) app.relaunch()
        app.waitFor("the terms") { app.topController as? DocumentAcceptController }
        // The accept screen sits inside MainActivity, before the pager is reached.
        assertEquals(MainActivity::class.java, app.currentActivity.javaClass)
        app.screenshot("terms-updated")
        app.click(R.id.acceptButton)
        app.waitFor("the pager") { app.currentActivity as? PagerActivity }

        // Accepted once, they are not asked for again.
        app.relaunch()
        // After accepting, the relaunch lands on the pager directly.
        app.waitFor("the pager") { app.currentActivity as? PagerActivity }
    }

    @Test
    fun revokedTokenReturnsToOnboarding() {
        app.start()
        val pager = app.loginByPhone()
        // Revokes the stored access, id and refresh tokens on the server, while the app still
        // holds them.
        app.revokeTokens()
        // The sessions page asks the server for the sessions: refused, and refreshing fails too.
        pager.showScreen(Screen.ACTIVE_SESSION)
        app.waitFor("the phone screen") { app.topController as? GetStartedPhoneFragment }
        assertEquals(OnBoardingActivity::class.java, app.currentActivity.javaClass)
        // The driver's step destroys finishing activities, so the pager can already be past
        // finishing when this runs.
        assertEquals(true, pager.isFinishing || pager.isDestroyed)
    }
}
