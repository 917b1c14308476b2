package app.payments

import android.view.View
import android.webkit.WebView
import app.card.add.AddCardController
import app.ui.paypal.EditPaypalFragment
import app.wallet.paypal.AddPaypalFragment
import io.parking.core.ui.scenes.pager.PagerActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

/** Payment methods from the account's "Payment" row, as a logged-in user adds and removes them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentMethodsTest {

    private val app = AppDriver().start()

    @After
    fun stop() = app.stop()

    @Test
    fun cardAddedIsListedAndRemoved() {
        app.openPayments()
        app.addCard("4242424242424242", "12/30")
        app.waitForText("Visa - 4242")
        app.screenshot("payments-card-listed")

        app.clickText("Visa - 4242")
        app.waitFor("the card's edit screen") { app.topController as? AddCardController }
        app.click(R.id.action_delete_card)
        app.waitFor("the list without the card") { app.topController is PaymentListController && app.texts().none { it.contains("4242") } }
    }

    @Test
    fun aSecurityCodeStartingWithZeroIsSentWhole() {
        app.openPayments()
        app.addCard("4111111111111111", "12/30", "012")
        app.waitForText("Visa - 1111")
    }

    @Test
    fun expiryIsCheckedForTwoPartsAndThePastIsRefusedByTheServer() {
        app.openPayments()
        app.addCard("4242424242424242", "")
        app.waitForText(app.app.getString(R.string.error_expiration_required))
        app.type(R.id.expirationEditText, "1")
        app.click(R.id.saveButton)
        app.waitForText(app.app.getString(R.string.error_invalid_date))

        // 01/20 has two parts, so the form lets it through and the card service refuses it.
        app.type(R.id.expirationEditText, "01/20")
        app.click(R.id.saveButton)
        app.waitForText(app.app.getString(R.string.invalid_card))
        app.screenshot("payments-expired-card")
        assertTrue(app.topController is AddCardController)
    }

    @Test
    fun payPalLinkedThenRemoved() {
        app.openPayments()
        app.click(R.id.action_add_payment_method)
        // The PayPal choice of the sheet shows the PayPal logo only.
        app.clickView(app.waitFor("the PayPal choice") { app.shown { it.id == R.id.image } })
        app.waitFor("the PayPal page") { app.topController as? AddPaypalFragment }
        val web = app.find<WebView>(R.id.paypalWebview)
        val page = app.waitFor("the PayPal page's address") { shadowOf(web).lastLoadedUrl }

        // Robolectric's WebView loads no pages: the user's approval is the stand-in page's
        // approve link, and the page the WebView then finishes is the link's address.
        val http = OkHttpClient()
        val html = http.newCall(Request.Builder().url(page).build()).execute().use { it.body()!!.string() }
        val approve = Regex("id=\"approve\" href=\"([^\"]+)\"").find(html)!!.groupValues[1].replace("&amp;", "&")
        http.newCall(Request.Builder().url(approve).build()).execute().close()
        web.webViewClient.onPageFinished(web, approve)

        app.waitFor("the PayPal row") { app.topController is PaymentListController && app.findOrNull<View>(R.id.paypalTitle) != null }
        app.screenshot("payments-paypal-listed")

        app.clickView(app.find(R.id.paypalTitle))
        app.waitFor("the PayPal screen") { app.topController as? EditPaypalFragment }
        app.click(R.id.deleteButton)
        app.waitFor("the list without PayPal") { app.topController is PaymentListController && app.findOrNull<View>(R.id.paypalTitle) == null }
    }

    companion object {
        const val USER = "+16095550100"
    }
}

/** Logs in and opens the account page's "Payment" row: the payment methods list. */
fun AppDriver.openPayments() {
    val pager = loginByPhone(PaymentMethodsTest.USER)
    pager.showScreen(PagerActivity.Screen.ACCOUNT)
    clickText(app.getString(R.string.payment))
    waitFor("the payment methods") { topController as? PaymentListController }
}

/** "+" → "Credit card" → the card form filled in → save. */
fun AppDriver.addCard(number: String, expiry: String, cvv: String = "123") {
    click(R.id.action_add_payment_method)
    clickText(app.getString(R.string.credit_card))
    waitFor("the card form") { topController as? AddCardController }
    type(R.id.cardNumberEditText, number)
    type(R.id.expirationEditText, expiry)
    type(R.id.cvvEditText, cvv)
    type(R.id.zipCodeEditText, "08540")
    click(R.id.saveButton)
}

/** The first shown view that matches, in the top-most window that has one. */
fun AppDriver.shown(match: (View) -> Boolean): View? = windows().reversed().firstNotNullOfOrNull { shownIn(it, match) }

fun AppDriver.clickView(view: View) {
    var target: View? = view
    while (target != null && !target.isClickable) target = target.parent as? View
    (target ?: view).performClick()
    step()
}

private fun shownIn(view: View, match: (View) -> Boolean): View? = when {
    !view.isShown -> null
    match(view) -> view
    view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownIn(view.getChildAt(it), match) }
    else -> null
}
