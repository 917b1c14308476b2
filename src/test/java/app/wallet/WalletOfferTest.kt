/*
 * Drives the app through Robolectric to buy a wallet offer at checkout and to change an existing
 * wallet, checking both the screens and what the server then holds. Each test logs in and seeds
 * its cards, and in the second test a wallet, through app.server, so the UI starts from known
 * records. Every action is followed by a wait for the expected controller or text before the next
 * one runs. The second test ends by reading the wallet back from the server to prove the save
 * reached it.
 */
package app.wallet

import app.account.openAccountRow
import app.account.server
import app.payment.confirm.ConfirmPaymentController
import app.entry.QUICK_PARK_ON
import app.payment.confirm.clickListRow
import app.payment.confirm.openConfirmScreen
import app.payment.confirm.saveSpot
import app.payments.PaymentListController
import app.payments.clickView
import app.wallet.edit.EditWalletController
import io.parking.core.ui.scenes.pager.PagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import park.princeton.AppDriver
import park.princeton.R
import wallet.TransactionsFragment

/** A wallet offer bought at checkout, then seen in the account's payment methods. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletOfferTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own started driver, which
     * stop ends after the test.
     */
    private val app = AppDriver().start(QUICK_PARK_ON)

    @After
    fun stop() = app.stop()

    @Test
    fun buyingAWalletOfferShowsTheNewBalanceAndATransaction() {
        app.loginByPhone()
        // The card is created straight on the server, so the confirm screen already has a funding
        // card ending 4242 to offer.
        app.server("v1/cards/US", "POST", """{"number":"4242424242424242","month":12,"year":2030,"postal_code":"08542"}""")
        // A quick-park spot in zone 102 saved for an hour: tapping it on the active-sessions page quotes it.
        app.saveSpot()
        app.openConfirmScreen()
        // Waiting for the masked tail ensures the payment data has loaded before the offer is
        // opened.
        app.waitForText("* 4242")

        // The $20 offer, bought with the card, pays the hour ($1.50, no convenience fee).
        app.clickText("Get a Zone wallet")
        app.waitFor("the wallet offer") { app.topController as? SelectWalletFragment }
        app.waitForText("* 4242")
        app.click(R.id.confirmButton)
        app.waitFor("the confirm screen again") { app.topController as? ConfirmPaymentController }
        app.waitForText("Princeton Parking Wallet")
        app.screenshot("wallet-confirm-offer")
        // The $20.00 offer price is left out; every other dollar text on screen must be the one
        // $1.50 hour charge, so a fee or a second price would add a value and fail the check.
        assertEquals(listOf("$1.50"), app.texts().filter { it.startsWith("$") && it != "$20.00" }.distinct())
        app.click(R.id.confirmButton)

        // Paid: the SMS preferences prompt over the zone screen; back twice to the pager.
        app.waitFor("the SMS prompt") { app.topController as? account.sms.SmsPreferencesController }
        app.back()
        app.back()
        app.waitFor("the pager") { app.currentActivity as? PagerActivity }
        app.openAccountRow(app.app.getString(R.string.payment))
        app.waitFor("the payment methods") { app.topController as? PaymentListController }
        // The $20.00 load minus the $1.50 hour leaves the $18.50 balance.
        app.waitForText("Balance: $18.50")
        app.screenshot("wallet-listed")

        app.clickText("Princeton Parking Wallet")
        app.waitFor("the wallet") { app.topController as? EditWalletController }
        app.click(R.id.action_view_wallet_history)
        app.waitFor("the history") { app.topController as? TransactionsFragment }
        // Both entries behind that balance must appear: the reload that funded it and the charge
        // that spent from it.
        app.waitForText("Reload $20.00")
        app.waitForText("Charge $1.50")
        app.screenshot("wallet-history")
    }

    @Test
    fun theWalletScreenSavesANewFundingSourceAndReloadAmount() {
        app.loginByPhone()
        // This card's id funds the wallet below; the second card exists only to be picked later as
        // the new source.
        val card = app.server("v1/cards/US", "POST", """{"number":"4242424242424242","month":12,"year":2030,"postal_code":"08542"}""")
        app.server("v1/cards/US", "POST", """{"number":"5555555555554444","month":12,"year":2030,"postal_code":"08542"}""")
        // The wallet starts funded by the first card, so its screen opens showing * 4242 before
        // any change.
        val wallet = app.server("v1/parking/wallets", "POST",
            """{"offer_id":1,"initial_amount":20,"recharge_amount":20,"payment":{"type":"visa","id":${card.asJsonObject["id"]}}}""")
        app.openAccountRow(app.app.getString(R.string.payment))
        app.clickText("Princeton Parking Wallet")
        app.waitFor("the wallet") { app.topController as? EditWalletController }
        app.waitForText("* 4242")

        // clickView climbs to the nearest clickable ancestor, so the tap works even when the
        // selector view itself is not clickable.
        app.clickView(app.find(R.id.paymentSelector))
        app.waitFor("the funding sources") { app.topController as? PaymentListController }
        app.clickText("Mastercard - 4444")
        app.waitFor("the wallet again") { app.topController as? EditWalletController }
        app.waitForText("* 4444")
        // The $50 reload costs $48.
        app.clickView(app.find(R.id.reloadAmount))
        app.clickListRow("50.00")
        app.waitForText("$48.00")
        app.screenshot("wallet-edit")
        app.click(R.id.saveButton)

        app.waitFor("the payment methods") { app.topController as? PaymentListController }
        // The wallet is fetched by the id the server returned on creation; the recharge amount is
        // a double, so it is compared within 0.001.
        val saved = app.server("v1/parking/wallets/${wallet.asJsonObject["id"]}").asJsonObject
        assertEquals("4444", saved["card"].asJsonObject["tail"].asString)
        assertEquals(50.0, saved["recharge_amount"].asDouble, 0.001)
    }
}
