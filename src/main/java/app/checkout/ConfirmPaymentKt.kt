/*
 * Chooses which saved payment method the confirm-payment screen preselects, and keeps the button,
 * selector and wallet-offer views in step with that choice. updatePaymentUi is the entry point.
 * For a fully validated quote it only sets the confirm label; otherwise it takes the Google Pay,
 * saved-wallet or card path. The wallet path falls back to loading cards when no wallet qualifies
 * or the load fails, and both paths end in refreshPaymentViews. The choice goes to
 * paymentSharedViewModel, while the loaded lists are kept in the controller's cards and wallets
 * fields, which refreshPaymentViews reads.
 */
package app.checkout

import android.view.View
import android.widget.TextView
import app.binding.PreferencesStore
import app.dialog.capitalize
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.confirm.ConfirmPaymentController
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.getAcceptedPaymentMethods
import io.parking.core.data.quote.isFullyValidated
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.quote.offerOptions
import io.parking.core.data.quote.validWallets
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.Wallet
import park.princeton.R
import payment.PaymentMethod

fun ConfirmPaymentController.attemptLoadCreditCards() {
  viewModel.cards.reObserve(this) { handleCardsResource(it) }
}

private fun ConfirmPaymentController.handleCardsResource(cardResource: Resource<List<Card>>?) {
  // Only SUCCESS and ERROR act; any other status, or a null resource, leaves the selection and the
  // views untouched.
  when(cardResource?.status) {
    Status.SUCCESS -> {
      // Card types are lowercased before matching. If the quote or its accepted list is null, no
      // card passes the filter, so nothing is selected.
      val acceptedPaymentMethods = viewModel.quote.value?.getAcceptedPaymentMethods()
      // The cards field is replaced even when no card is accepted; refreshPaymentViews checks
      // whether it is empty to decide if a payment must be added.
      cards = cardResource.data ?: listOf()

      // Prefer the last used card among the accepted cards, else the last accepted card
      val lastCardUsed = cards
          .filter { acceptedPaymentMethods?.contains(it.type.lowercase()) == true }
          .filter { viewModel.getLastUsedCard() == null || it.id == viewModel.getLastUsedCard() }
          .ifEmpty {
            // Example: cards A(visa), B(visa), C(amex), accepted ["visa"], last used id C. The
            // accepted filter gives A,B, the id filter then gives nothing, this fallback gives A,B
            // again, and lastOrNull picks B.
            cards.filter { acceptedPaymentMethods?.contains(it.type.lowercase()) == true }
          }
          .lastOrNull()

      // With no accepted card, the previous selection is kept.
      if (lastCardUsed != null) {
        paymentSharedViewModel.setSelectedPaymentMethod(CardPaymentMethod(lastCardUsed))
        paymentSharedViewModel.setSelectedCard(lastCardUsed)
      }

      refreshPaymentViews()
    }
    Status.ERROR -> {
      // After a failed load, the views are refreshed with whatever the cards field already holds.
      refreshPaymentViews()
    }
    else -> {}
  }
}

fun ConfirmPaymentController.useGooglePay() {
  paymentSharedViewModel.setSelectedPaymentMethod(GooglePayPaymentMethod(""))
  // Clearing the flag means the next updatePaymentUi skips the Google Pay branch unless the flag
  // is set again.
  PreferencesStore(sharedPreferences).isGooglePreferredPaymentMethod = false
  refreshPaymentViews()
}

fun ConfirmPaymentController.attemptLoadPreferredWallet() {
  // The valid ids are read once, when this is called; quote changes after that are not seen by
  // this observer.
  val validWallets = viewModel.quote.value?.validWallets ?: listOf()
  viewModel.getWallets().reObserve(this) { handleWalletsResource(validWallets, it) }
}

private fun ConfirmPaymentController.handleWalletsResource(validWalletIds: List<Long>, walletResource: Resource<List<Wallet>>?) {
  when (walletResource?.status) {
    Status.SUCCESS -> {
      // If the quote lists valid wallet ids, only those wallets are kept; otherwise any wallet
      // with a card, paypal_id or thirdParty value is kept.
      wallets = walletResource.data?.filter { wallet ->
        if (validWalletIds.isNotEmpty()) {
          validWalletIds.contains(wallet.id)
        } else {
          wallet.card != null || wallet.paypal_id != null || wallet.thirdParty != null
        }
      } ?: listOf()
      if (wallets.isNotEmpty()) {
        // The last wallet in the filtered list becomes the selection.
        val thirdPartyWallet = wallets.lastOrNull()
        if (thirdPartyWallet != null) {
          paymentSharedViewModel.setSelectedPaymentMethod(SavedWalletPaymentMethod(thirdPartyWallet))
          paymentSharedViewModel.setWallet(thirdPartyWallet)
        }
        refreshPaymentViews()
      } else {
        // With no usable wallet, the card path runs instead, and it refreshes the views itself.
        attemptLoadCreditCards()
      }
    }
    Status.ERROR -> {
      attemptLoadCreditCards()
    }
    else -> {}
  }
}

fun ConfirmPaymentController.setConfirmPaymentButton() {
  confirmButton.setButtonText(getStringOrEmpty(R.string.confirm_payment))
}

fun ConfirmPaymentController.updatePaymentUi(quote: Quote?) {
  if (quote?.isFullyValidated == true) {
    setConfirmPaymentButton()
    return
  }

  if (quote?.isWalletOnly == true) {
    // For a wallet-only quote, wallets load only if some option has wallet items; otherwise
    // nothing loads and the views are not refreshed here.
    quote?.paymentOptions?.firstOrNull { !it.walletItems.isNullOrEmpty() }?.let {
      attemptLoadPreferredWallet()
    }
  } else {
    // Google Pay is looked for only in the last payment option, by comparison with the lowercased
    // enum name.
    val option = quote?.paymentOptions?.lastOrNull()
    val googlePayMethod = option?.paymentMethods?.firstOrNull {
      it == PaymentMethod.PaymentType.GOOGLEPAY.toString().lowercase()
    }
    val preferredPaymentMethod = PreferencesStore(sharedPreferences).isGooglePreferredPaymentMethod

    // Order of priority: Google Pay when it is offered and preferred, then saved wallets when any
    // option has wallet items, then cards.
    when {
      googlePayMethod != null && preferredPaymentMethod -> {
        useGooglePay()
      }
      quote?.paymentOptions?.firstOrNull { !it.walletItems.isNullOrEmpty() } != null -> {
        attemptLoadPreferredWallet()
      }
      else -> {
        attemptLoadCreditCards()
      }
    }
  }
}

fun ConfirmPaymentController.shouldShowWalletOffers(quote: Quote?, isWalletPaymentOptionNotFound: Boolean): Boolean {
  quote ?: return false

  val viewWalletOffer = viewModel.quote.value?.isWalletOnly == true

  // && binds tighter than ||, so this returns false for a wallet-only quote, or for a quote with
  // exactly one option while the flag is false. Example: one option, flag true, not wallet-only
  // means the check continues.
  if ((quote.paymentOptions != null && quote.paymentOptions!!.size == 1) && !isWalletPaymentOptionNotFound || viewWalletOffer)
    return false

  val showWalletOfferPreferenceEnabled = args.getBoolean("BUNDLE_SHOW_MULTIPLE_WALLET_OFFERS")
  val selectedPaymentMethod = paymentSharedViewModel.getSelectedMethod().value

  // Offers show only when the argument flag is set, either nothing is selected or the flag is
  // true, and the quote has offer options.
  return if (showWalletOfferPreferenceEnabled && (selectedPaymentMethod == null || isWalletPaymentOptionNotFound)) {
    quote.offerOptions.isNotEmpty()
  } else {
    false
  }
}

fun ConfirmPaymentController.refreshPaymentViews() {
  // The processing flag is cleared before the early return, so it is reset on every path.
  viewModel.isProcessingState.postValue(false)

  if (viewModel.quote.value?.isFullyValidated == true) {
    setConfirmPaymentButton()
    return
  }

  val localView = view
  val useWallet = viewModel.quote.value?.isWalletOnly == true
  val validWalletsToSetup = viewModel.quote.value?.validWallets ?: listOf()
  // Example: a quote that is not wallet-only with an empty cards field gives true, and the button
  // reads setup_payment.
  val isAddPaymentRequired = (useWallet && validWalletsToSetup.isEmpty()) || (!useWallet && cards.isEmpty())

  if (isAddPaymentRequired) {
    val textId = if (useWallet) R.string.setup_wallet else R.string.setup_payment

    // In wallet-only mode the selector is only hidden while no payment is selected
    if (useWallet) {
      if (paymentSharedViewModel.getSelectedMethod().value == null) {
        paymentSelector.visibility = View.GONE
        confirmButton.setButtonText(getStringOrEmpty(textId))
      }
    } else {
      paymentSelector.visibility = View.GONE
      confirmButton.setButtonText(getStringOrEmpty(textId))
    }
  }

  if (useWallet) {
    // This runs on every refresh of a wallet-only quote, whether or not a payment must be added.
    onWalletOnlyConfirmed()
  }

  // isAddPaymentRequired is passed as the isWalletPaymentOptionNotFound argument.
  if (shouldShowWalletOffers(viewModel.quote.value, isAddPaymentRequired)) {
    newWallet.visibility = View.VISIBLE
    // If the controller has no view, the message is null and the label gets null text.
    val message = localView?.resources?.getString(
      R.string.wallet_offer,
      args.getString("BUNDLE_LOCATION_TYPE")?.capitalize()
    )
    newWallet.findViewById<TextView>(R.id.label).text = message
  } else {
    newWallet.visibility = View.GONE
  }
}
