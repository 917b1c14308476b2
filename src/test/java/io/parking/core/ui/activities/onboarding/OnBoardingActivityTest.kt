package io.parking.core.ui.activities.onboarding

import android.widget.TextView
import app.account.tapText
import app.auth.GetStartedEmailController
import app.auth.GetStartedPhoneFragment
import app.auth2.EnterCodeFragment
import app.auth3.AuthViewModel.AuthStep
import app.auth3.PinEntryController
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.widgets.PhoneNumberEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R
import park.princeton.server.ParkingServer
import u9.CountrySelectController

/** Onboarding and login, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnBoardingActivityTest {

    /**
     * Built but not started here; phoneScreen starts it, so each test gets a fresh launch.
     */
    private val app = AppDriver()

    @After
    fun tearDown() = app.stop()

    private fun phoneScreen() {
        app.start()
        app.waitFor("the phone screen") { app.topController as? GetStartedPhoneFragment }
        assertTrue(app.currentActivity is OnBoardingActivity)
    }

    /**
     * Resolved through the current activity so the format arguments fill the same placeholders the
     * screens use, and the assertions compare against the app's own wording.
     */
    private fun string(id: Int, vararg args: Any) = app.currentActivity.getString(id, *args)

    @Test
    fun aCountryPickedAfterLeavingTheAppAndComingBackIsTaken() {
        phoneScreen()
        app.click(R.id.selectCountryButton)
        app.waitFor("the country list") { app.topController as? CountrySelectController }
        app.waitForText("Canada")
        // The app goes to the background and back while the country list is open, so the pick
        // below tests that the choice survives that round trip.
        app.leaveAndReturn()
        app.tapText("Canada")

        val phone = app.waitFor("back on the phone screen") { app.topController as? GetStartedPhoneFragment }
        assertEquals("CA", app.find<PhoneNumberEditText>(R.id.phoneNumberEditText).iso)
        // The screen must be attached, not just found, so it is the live controller that took the
        // pick.
        assertTrue(phone.isAttached)
    }

    @Test
    fun newUserLogsInByPhoneWithTheSentCodeAndSetsAPin() {
        phoneScreen()
        app.type(R.id.phoneNumberEditText, "6095550123")
        app.click(R.id.acceptButton)
        app.waitFor("the code screen") { app.topController as? EnterCodeFragment }
        // "6095550123" was typed without a prefix; the code is looked up under "+16095550123".
        val code = ParkingServer.lastCode("+16095550123")!!
        assertEquals(string(R.string.mfa_enter_instructions, "+1 609-555-0123"), app.find<TextView>(R.id.instructionTextView).text.toString())
        app.screenshot("login-code")

        // No button is pressed: typing the code is enough for the PIN screen to appear.
        app.type(R.id.editPinHidden, code)
        val pin = app.waitFor("the PIN screen") { app.topController as? PinEntryController }
        // Create, not Enter, shows the server had no account for this number.
        assertEquals(AuthStep.Create, pin.viewModel.step.value)
        app.type(R.id.editPinHidden, "2468")
        app.waitFor("the confirmation") { pin.viewModel.step.value == AuthStep.ConfirmRegister }
        assertEquals(string(R.string.page_title_confirm_pin), app.find<TextView>(R.id.titleTextView).text.toString())

        // A different PIN is refused when confirmed; the same one creates the account.
        app.type(R.id.editPinHidden, "1357")
        // The mismatching PIN needs the verify button to show its error; the matching one below
        // goes on without a press.
        app.click(R.id.verifyButton)
        app.waitForText(string(R.string.pin_match_error))
        app.type(R.id.editPinHidden, "2468")
        app.acceptTermsIfAsked()
        app.screenshot("login-pager")
    }

    @Test
    fun returningUserLogsInByEmail() {
        phoneScreen()
        app.click(R.id.emailButton)
        app.waitFor("the e-mail screen") { app.topController as? GetStartedEmailController }
        app.type(R.id.emailEditText, "pat@example.com")
        app.click(R.id.acceptButton)
        app.enterCodeAndPin("pat@example.com", "2468")
        app.acceptTermsIfAsked()
        // The acceptance is posted in the background as the pager opens.
        app.waitFor("the terms accepted") { ParkingServer.acceptedCount("pat@example.com").takeIf { it > 0 } }

        // Signed out (the server refuses the tokens): the account is there when the user comes back.
        app.revokeTokens()
        (app.currentActivity as PagerActivity).showScreen(PagerActivity.Screen.ACTIVE_SESSION)
        // Back on onboarding, the e-mail screen comes first, with the address filled in.
        app.waitFor("the e-mail screen") { app.topController as? GetStartedEmailController }
        assertEquals("pat@example.com", app.find<TextView>(R.id.emailEditText).text.toString())
        app.click(R.id.acceptButton)
        app.waitFor("the code screen") { app.topController as? EnterCodeFragment }
        val code = ParkingServer.lastCode("pat@example.com")!!
        app.type(R.id.editPinHidden, code)
        val pin = app.waitFor("the PIN screen") { app.topController as? PinEntryController }
        // Enter shows the server found the account created earlier in this test.
        assertEquals(AuthStep.Enter, pin.viewModel.step.value)
        assertEquals(string(R.string.login), app.find<TextView>(R.id.titleTextView).text.toString())
        app.type(R.id.editPinHidden, "2468")
        // Terms accepted at sign-up are not asked again.
        app.waitFor("the pager") { app.currentActivity as? PagerActivity }
    }

    @Test
    fun wrongCodeShowsTheAppsError() {
        phoneScreen()
        app.type(R.id.phoneNumberEditText, "6095550124")
        app.click(R.id.acceptButton)
        app.waitFor("the code screen") { app.topController as? EnterCodeFragment }
        val code = ParkingServer.lastCode("+16095550124")!!
        // Each digit is raised by one modulo 10, so every digit differs: "095123" becomes
        // "106234".
        val wrong = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        app.type(R.id.editPinHidden, wrong)
        val error = app.waitFor("the error") { app.findOrNull<TextView>(R.id.errorView) }
        assertEquals(string(R.string.error_invalid_code), error.text.toString())
        assertTrue(app.topController is EnterCodeFragment)
        app.screenshot("login-wrong-code")
    }

    @Test
    fun emptyPhoneNumberSendsNoCode() {
        phoneScreen()
        app.click(R.id.acceptButton)
        val field = app.find<PhoneNumberEditText>(R.id.phoneNumberEditText)
        assertEquals(string(R.string.invalid_phone_number), field.error?.toString())
        // Twenty steps give any request time to go out; still being on the phone screen shows no
        // code screen opened.
        repeat(20) { app.step() }
        assertTrue(app.topController is GetStartedPhoneFragment)
    }
}
