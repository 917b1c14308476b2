/*
 * Decides, once quotes arrive, whether the user can go straight to starting a parking session or
 * must first set up a wallet. showQuotesReceived logs the result, sets the payment flow's screen
 * type, updates the continue button and runs checkReadyToPay on the combined accepted cards. When
 * that task completes, showQuoteOptions runs and either shows a bottom sheet of payment types or
 * calls startParkingSession. Picking a sheet item copies the current selection into
 * parkingSelectionViewModel and then calls selectPaymentMethod.
 */
package app.entry

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.transition.Scene
import app.dialog.BottomSheetBuilder
import app.dialog.formatRoundedCurrency
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.payment.confirm.PaymentFlowViewModel
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.acceptedCards
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.allAcceptedOfferPaymentTypes
import io.parking.core.data.quote.offerAcceptedCards
import io.parking.core.data.quote.offerOptions
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.LoadingButton
import park.princeton.R
import sessionui.startParkingSession
import sessionui.updateContinueButton

object QuoteStateUi {
    fun showQuoteOptions(
        thisCheckToIntoPurchase: ParkingScreen,
        state: CreateSessionViewModel.ViewState, quote: Quote
    ) {
        // With no accepted payment methods nothing happens, neither a sheet nor a session start.
        quote.getAcceptedPaymentMethods()?.let { acceptedPaymentMethods ->
            val acceptsWallet = acceptedPaymentMethods.contains(PaymentOption.PaymentOptionKeys.WALLET.name.lowercase())
            // True once any credit card type is accepted; the result is not used further
            var acceptsCards = false
            PaymentOption.PaymentOptionCreditCards.values().map {
                acceptsCards = acceptsCards || acceptedPaymentMethods.contains(it.name.lowercase())
            }
            // The sheet is shown only when the quote is wallet-only and wallet is not an accepted
            // method; every other case starts the session.
            if (quote.isWalletOnly && !acceptsWallet) {
                thisCheckToIntoPurchase.activity?.let { activity ->
                    val appName = thisCheckToIntoPurchase.viewModel.getScreenName(thisCheckToIntoPurchase.activity!!)
                    // first() throws when there are no offer options; an offer without an initial
                    // charge falls back to 20 in the quote's currency.
                    val minimumAmount = quote.offerOptions.first().offer?.initialCharge?.value ?: 20f
                    val actualAmount =
                        formatRoundedCurrency(minimumAmount, quote.currency, thisCheckToIntoPurchase.activity!!)
                    BottomSheetBuilder(activity).also {
                        it.title = thisCheckToIntoPurchase.resources?.getString(R.string.wallet_required)
                        // Format arguments in order: the app_name string, the formatted minimum
                        // amount, then the screen name from the view model.
                        it.body = (
                            thisCheckToIntoPurchase.resources?.getString(
                                R.string.wallet_required_body,
                                thisCheckToIntoPurchase.getStringOrEmpty(R.string.app_name),
                                actualAmount,
                                appName
                            )
                        )
                        val paymentOptions = thisCheckToIntoPurchase.getLocalizedPaymentTypes(quote.allAcceptedOfferPaymentTypes)
                        it.subtitle = (
                            thisCheckToIntoPurchase.resources?.getString(
                                R.string.wallet_setup_choice_text
                            )
                        )
                        it.items = paymentOptions
                        it.bodyLayoutRes = R.layout.view_setup_wallet_alert
                        it.itemLayoutRes = R.layout.view_menu_item_centered
                        // Zone, space, vehicle and the showMultipleWalletOffers setting are stored
                        // before selectPaymentMethod runs; the tapped item is cast to String.
                        it.itemClickListener = { _, pos ->
                            thisCheckToIntoPurchase.parkingSelectionViewModel.also { selection ->
                                selection.zone = state.selectedZone
                                selection.space = state.selectedSpace
                                selection.vehicle = state.selectedVehicle
                                selection.hasSelection = state.appSettings?.showMultipleWalletOffers
                            }
                            thisCheckToIntoPurchase.selectPaymentMethod(
                                it.items[pos] as String,
                                quote.isWalletOnly
                            )
                        }
                        it.build().show()
                        it.build()
                    }
                }
            } else {
                startParkingSession(
                    thisCheckToIntoPurchase,
                    state
                )
            }
        }
    }

    fun showQuotesReceived(
        thisShowQuotesReceivedState: ParkingScreen,
        state: CreateSessionViewModel.ViewState
    ) {
        thisShowQuotesReceivedState.analytics.logEvent(
            "create_session_quote_received",
            bundleOf("quote_available" to (state.quote != null), "rate_available" to (state.rate != null))
        )
        thisShowQuotesReceivedState.paymentFlowViewModel.updateScreen(PaymentFlowViewModel.ScreenType.CREATE_SESSION_SCREEN)
        val scene = Scene.getCurrentScene(thisShowQuotesReceivedState.binding.sceneRoot)

        // Asynchronous: the lines below run without waiting, and showQuoteOptions runs when the
        // readiness task completes, whether it succeeded or failed.
        state.quote?.let { quote ->
            thisShowQuotesReceivedState.checkReadyToPay(
                quote.acceptedCards + quote.offerAcceptedCards
            ).addOnCompleteListener {
                showQuoteOptions(thisShowQuotesReceivedState, state, quote)
            }
        }

        // Uses the first payment option's total, or 0 when there are no payment options.
        val quoteAmount = state.quote!!.paymentOptions?.firstOrNull()?.total ?: 0.toFloat()
        updateContinueButton(
            thisShowQuotesReceivedState,
            quoteAmount,
            scene
        )
        // Returning false leaves every touch unconsumed, so it still reaches normal handling.
        scene?.sceneRoot?.findViewById<ViewGroup>(R.id.durationSelectionContainer)?.setOnTouchListener { _, _ ->
            return@setOnTouchListener false
        }
        // Clears the park button's loading state after the quote UI is set up.
        scene?.sceneRoot?.findViewById<LoadingButton>(R.id.parkButton)?.setLoading(false)
    }
}
