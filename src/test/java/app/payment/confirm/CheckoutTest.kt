package app.payment.confirm

import android.view.View
import android.widget.ImageView
import account.sms.SmsPreferencesController
import app.account.server
import app.card.add.AddCardController
import app.entry.QUICK_PARK_ON
import app.entry.openCheckout
import app.lorvotor.showPage
import io.parking.core.ui.scenes.pager.PagerActivity
import app.wallet.SelectWalletFragment
import app.account.tapText
import com.google.android.gms.wallet.GooglePayStandIn
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R

/**
 * Checkout from the app's start: the user logs in, then either starts a new session ([openCheckout])
 * or, on the active-sessions page, taps a saved quick-park spot (zone 102, open all day), which
 * quotes it and opens the confirm screen ([openConfirmScreen]). What the user already has (a card, a wallet, the saved spot) is put on
 * the stand-in through its own API.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckoutTest {

    /**
     * Started at construction, so every test begins with quick park on and only logs in.
     */
    private val app = AppDriver().start(QUICK_PARK_ON)

    @After
    fun stop() {
        // The Google Pay state is shared between tests, so readiness and payment data are reset
        // before the next one.
        GooglePayStandIn.reset()
        app.stop()
    }

    @Test
    fun savedCardPaysTheQuoteAndStartsTheSession() {
        app.loginByPhone()
        addCard()
        // A new session in zone 104 for an hour, from the active-sessions page's "New session".
        app.openCheckout()
        // The last four digits of the card added above.
        app.waitForText("* 4242")
        app.screenshot("checkout-card")
        app.click(R.id.confirmButton)

        // The session is polled for, since it is created after the confirm tap returns.
        val session = app.waitFor("a session on the stand-in") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
            .asJsonObject
        assertEquals(104, session["zone"].asJsonObject["id"].asInt)
        assertEquals("4242", session["card"].asJsonObject["tail"].asString)
        // The after-payment prompt: a user who never set SMS reminders is offered them.
        app.waitFor("the SMS preferences") { app.topController is SmsPreferencesController }
    }

    @Test
    fun declinedCardShowsTheAppsErrorAndStartsNothing() {
        app.loginByPhone()
        // The server declines this number.
        addCard("4000000000000002")
        app.saveSpot()
        app.openConfirmScreen()
        app.waitForText("* 0002")
        app.click(R.id.confirmButton)

        app.waitForText(app.app.getString(R.string.error_card_declined))
        app.screenshot("checkout-card-declined")
        // The declined start leaves no session on the server.
        assertEquals(0, app.server("v1/parking/sessions").asJsonArray.size())

        // Another card, added from the same confirm screen, pays: the refused start blocks nothing.
        app.click(R.id.paymentSelector)
        payWithACardAddedInTheList()
    }

    @Test
    fun confirmWithNoAcceptedCardAsksForAPaymentType() {
        app.loginByPhone()
        // Zone 104 (open all day) takes no JCB card: nothing is chosen, so confirming asks how to pay
        // (its one payment type: the list of methods, the card among those not accepted).
        addCard("3530111333300000")
        // The JCB card is not accepted in zone 104, so no payment is chosen.
        app.openCheckout()
        app.waitForText("Total")
        app.click(R.id.confirmButton)
        app.waitForText(app.app.getString(R.string.not_accepted))
        assertEquals(0, app.server("v1/parking/sessions").asJsonArray.size())
    }

    @Test
    fun walletWithoutEnoughBalanceOffersAReload() {
        app.loginByPhone()
        val card = addCard()
        // A $20 wallet that paid a day in the garage ($18) keeps $2; two hours cost $3.
        val wallet = app.server("v1/parking/wallets", "POST",
            """{"offer_id":1,"initial_amount":20,"recharge_amount":20,"payment":{"type":"visa","id":$card}}""").asJsonObject
        // A day in zone 102 costs $18, paid from the wallet below, leaving $2.
        val day = app.server("v1/parking/quotes", "POST", """{"zone_id":102,"duration":1440}""").asJsonObject
        val daySession = app.server("v1/parking/sessions", "POST",
            """{"quote_id":${day["id"]},"payment":{"type":"wallet","id":${wallet["id"]}}}""").asJsonObject["id"]

        // Two hours cost $3, more than the $2 left, so the app must offer a reload.
        app.saveSpot(minutes = 120)
        app.openConfirmScreen()
        app.waitForText("Princeton Parking Wallet")
        app.waitForText("Confirm payment")
        app.click(R.id.confirmButton)

        // The reload amount is the wallet's recharge_amount.
        app.waitForText("Your wallet will be reloaded with $20.00")
        app.screenshot("checkout-wallet-reload")
        app.tapText("Confirm payment")

        // The wallet is reloaded and pays the two hours: $2 + $20 - $3.
        val session = app.waitFor("the session on the stand-in") {
            // The day session paid earlier is excluded, so only the new one matches.
            app.server("v1/parking/sessions").asJsonArray.firstOrNull { it.asJsonObject["id"] != daySession }
        }.asJsonObject
        assertEquals(wallet["id"], session["wallet"].asJsonObject["id"])
        // Worked: $2 + $20 reload − $3 = $19.
        assertEquals(19.0, app.server("v1/parking/wallets/${wallet["id"]}").asJsonObject["balance"].asDouble, 0.001)
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    fun aTurkishDeviceParksAndSeesItsSession() {
        // Turkish casing (i to İ) leaves the grant type, the rate blocks and the fee types readable.
        app.loginByPhone()
        addCard()
        // Zone 102 takes a space, which the active card then shows.
        app.openCheckout(zone = "102", space = "5", minutes = 30)
        app.waitForText("* 4242")
        app.click(R.id.confirmButton)
        app.waitFor("the session on the stand-in") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
        app.waitFor("the SMS preferences") { app.topController is SmsPreferencesController }

        // Back is pressed on every poll until the pager is in front.
        val pager = app.waitFor("back on the pager") { (app.currentActivity as? PagerActivity) ?: run { app.back(); null } }
        app.showPage(pager, PagerActivity.Screen.ACTIVE_SESSION)
        app.waitForText("Space 5")
    }

    @Test
    fun firstCardAddedAtCheckoutIsChosenAndPays() {
        app.loginByPhone()
        app.saveSpot()
        app.openConfirmScreen()
        // With no card on the account the button reads "Set up payment".
        app.waitForText("Set up payment")
        app.click(R.id.confirmButton)
        payWithACardAddedInTheList()
    }

    @Test
    fun walletOfferBoughtFromThePaymentListPays() {
        app.loginByPhone()
        addCard()
        app.saveSpot()
        app.openConfirmScreen()
        app.waitForText("* 4242")
        app.click(R.id.paymentSelector)
        app.waitFor("the payment list") { app.topController is CheckoutPaymentListFragment }
        app.click(R.id.action_add_payment_method)
        app.tapText("Prefunded wallet")
        app.waitFor("the wallet offer") { app.topController is SelectWalletFragment }
        app.waitForText("* 4242")
        app.click(R.id.confirmButton)

        // Back on the confirm screen the offer, not the card, pays: no convenience fee.
        app.waitFor("the confirm screen") { app.topController is ConfirmPaymentController }
        app.waitForText("Princeton Parking Wallet")
        app.click(R.id.confirmButton)
        val session = app.waitFor("the session") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
        assertEquals(18.5, session.asJsonObject["wallet"].asJsonObject["balance"].asDouble, 0.001)
    }

    @Test
    fun validationCodeIsCheckedByTheServer() {
        app.loginByPhone()
        addCard()
        app.saveSpot(minutes = 120)
        app.openConfirmScreen()
        // The overflow menu opens as a popup list, picked from by clickListRow.
        app.find<MaterialToolbar>(R.id.toolbar).showOverflowMenu()
        app.clickListRow("Add validation code")
        app.type(R.id.validationCodeEditText, "WRONG1")
        app.click(R.id.buttonConfirm)
        app.waitForText("Invalid validation code")
        app.screenshot("checkout-validation-wrong")

        // A code the server knows takes its $2 off the total.
        app.type(R.id.validationCodeEditText, "SAVE2")
        app.click(R.id.buttonConfirm)
        app.waitForText("Code SAVE2 is valid")
        // Worked: a $3.35 total less the code's $2 is $1.35.
        app.waitFor("the validated total") { "$1.35" in app.texts() }
        app.screenshot("checkout-validation-valid")
    }

    @Test
    fun googlePayIsOfferedOnlyOnceReady() {
        app.loginByPhone()
        app.saveSpot()
        // Without a card the confirm button asks for a payment type; with one type only (card)
        // it goes straight to the list of payment methods.
        app.openConfirmScreen()
        app.waitForText("Set up payment")
        app.click(R.id.confirmButton)
        app.waitFor("the payment list") { app.topController is CheckoutPaymentListFragment }
        // Before Google Pay is ready, no payment method mentions it.
        assertFalse(app.texts().any { it.contains("Google", ignoreCase = true) })
        app.back()
        // Two backs close the list and the confirm screen, so the spot can be tapped again from
        // the pager.
        app.back()

        GooglePayStandIn.setReady(true)
        // The payment data the Google Pay request returns once the user accepts.
        GooglePayStandIn.setPaymentData(
            """{"apiVersion":2,"apiVersionMinor":0,"paymentMethodData":{"type":"CARD","tokenizationData":""" +
                """{"type":"PAYMENT_GATEWAY","token":"{\"id\":\"tok_visa\"}"}}}""")
        app.openConfirmScreen()
        app.waitForText("Set up payment")
        app.click(R.id.confirmButton)
        // The sheet of payment types shows Google Pay as its logo, above "Credit card".
        app.screenshot("checkout-googlepay-types")
        // Google Pay is the only type shown as an image; its row, the parent, takes the tap.
        val logo = app.find<ImageView>(R.id.image)
        (logo.parent as View).performClick()
        app.waitForText("Google pay")
        app.click(R.id.confirmButton)

        val session = app.waitFor("a Google Pay session") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
        // The session is recorded as paid by the third party, not by a card.
        assertEquals("googlepay", session.asJsonObject["third_party"].asString)
    }

    /**
     * In the payment list the confirm screen opened: a Visa card added through the form and chosen,
     * then confirmed; the session starts with it.
     */
    private fun payWithACardAddedInTheList() {
        app.waitFor("the payment list") { app.topController is CheckoutPaymentListFragment }
        app.click(R.id.action_add_payment_method)
        app.tapText("Credit card")
        app.waitFor("the card form") { app.topController is AddCardController }
        app.type(R.id.cardNumberEditText, "4242424242424242")
        app.type(R.id.expirationEditText, "12/30")
        app.type(R.id.cvvEditText, "123")
        app.type(R.id.zipCodeEditText, "08540")
        app.click(R.id.saveButton)
        // The new card must be chosen in the list before the confirm screen comes back.
        app.tapText("Visa - 4242")
        app.waitFor("the confirm screen") { app.topController is ConfirmPaymentController }
        app.waitForText("Confirm payment")
        app.screenshot("checkout-card-chosen")
        app.click(R.id.confirmButton)
        val session = app.waitFor("the session") { app.server("v1/parking/sessions").asJsonArray.firstOrNull() }
        assertEquals("4242", session.asJsonObject["card"].asJsonObject["tail"].asString)
    }

    /**
     * Returns the server's id of the new card, used where a payment names it.
     */
    private fun addCard(number: String = "4242424242424242"): Long =
        app.server("v1/cards/US", "POST", """{"number":"$number","month":12,"year":2030,"postal_code":"08542"}""")
            .asJsonObject["id"].asLong
}

