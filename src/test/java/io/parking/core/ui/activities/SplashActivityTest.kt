/*
 * Launches SplashActivity under Robolectric against a server started fresh before each test, and
 * checks which screen follows the splash. launch keeps the activity controller so that tearDown
 * can close it. tearDown then stops the server and publishes an empty Remote Config template, so a
 * value one test publishes does not reach the next. waitFor drives the main looper until the
 * screen under test appears.
 */
package io.parking.core.ui.activities

import android.os.Looper
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import park.princeton.R
import park.princeton.server.ParkingServer

/**
 * The start as the launcher runs it: ParkingApplication (from the manifest) joins the app through
 * its component, SplashActivity shows the splash, which asks the stand-in backend for a token, reads
 * the app settings from Remote Config and moves on.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private lateinit var server: ParkingServer
    /**
     * Nullable because a test can fail before launch runs, and tearDown closes it only when it was
     * set.
     */
    private var splash: ActivityController<SplashActivity>? = null

    @Before
    fun setUp() {
        server = ParkingServer.start()
    }

    @After
    fun tearDown() {
        splash?.close()
        server.stop()
        // Resets Remote Config after the server stops, so the next test starts with no published
        // values.
        FirebaseRemoteConfig.publishTemplate(emptyMap())
    }

    @Test
    fun freshInstallShowsTheSplashThenStartsOnboarding() {
        val activity = launch()
        assertNotNull(activity.findViewById(R.id.splashLogo))

        // Robolectric's nextStartedActivity hands out each started intent once, so it is read a
        // single time and kept.
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("io.parking.core.ui.activities.onboarding.OnBoardingActivity", started.component!!.className)
        // The default is true, so the assertion of false also fails when the extra is missing.
        assertEquals(false, started.getBooleanExtra("skipToPin", true))
        assertEquals("PHONE", started.getStringExtra("authMethod"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forcedUpgradeShowsTheUpgradePromptInsteadOfOnboarding() {
        // Published before launch so the splash already reads this value when it starts.
        FirebaseRemoteConfig.publishTemplate(mapOf("min_version" to "1000"))
        val activity = launch()

        val description = waitFor { activity.findViewById<TextView>(R.id.upgradeDescription) }
        assertEquals("A new version of Parking is required. Please upgrade.", description.text.toString())
        assertNotNull(activity.findViewById(R.id.updateButton))
        // Null here means the splash started no activity, because nothing read the started intents
        // earlier in this test.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    private fun launch(): SplashActivity {
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        return splash!!.get()
    }

    /** Runs the main looper (and so the app's main-thread work) until [value] gives non-null. */
    private fun <T> waitFor(value: () -> T?): T {
        // The value is checked before the first idle, so a result that is already present returns
        // without running the looper.
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // idleFor moves the looper's clock forward 50 ms and runs the tasks due by then; the
            // real sleep lets work off the main looper progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
