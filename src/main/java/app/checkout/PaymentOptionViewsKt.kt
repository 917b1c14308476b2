/*
 * Applies the quote option that matches the chosen payment method to the fee and time views.
 * bindSelectedPayment asks the view model for the matching option and passes the quote's time,
 * timezone and currency data with it to bindFeesAndTimes. If there is no option, no view or no
 * quote, it logs instead.
 */
package app.checkout

import android.view.View
import app.payment.confirm.ConfirmPaymentController
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.ui.widgets.fees.FeeView
import io.parking.core.ui.widgets.time.TimeView
import io.parking.core.logging.Logger2
import org.threeten.bp.OffsetDateTime
import park.princeton.R
import payment.PaymentMethod

fun ConfirmPaymentController.bindSelectedPayment(selectedPayment: PaymentMethod) {
  val quote: Quote? = viewModel.quote.value
  val selectedOption = viewModel.selectPaymentOption(selectedPayment, quote?.paymentOptions)

  // This is true only when the option, view and quote are all present. Example: an option is found
  // but the view is null, so the block yields null, the elvis gives false, and the miss is logged.
  val bound = selectedOption?.let { option ->
    val view = this.view

    if (view != null && quote != null) {
      bindFeesAndTimes(quote.isWalletOnly, option, quote.timezone, quote.startTime, quote.endTime, quote.currency, view)
      true
    } else {
      null
    }
  } ?: false

  if (!bound) {
    Logger2.log("No matching quote option ${selectedPayment.type} for quote: $quote")
  }
}

fun bindFeesAndTimes(
  isWallet: Boolean,
  paymentOption: PaymentOption,
  timezone: String,
  startTime: OffsetDateTime,
  endTime: OffsetDateTime,
  currency: String,
  view: View
) {
  val fees = paymentOption.items
  val total = paymentOption.total

  // Wallet-only quotes show the fees without a total
  if (isWallet) {
    // The safe calls skip the binding without error when the layout has no fee view or time view.
    view.findViewById<FeeView>(R.id.feeView)?.setFeesWithTotal(currency, fees, null)
  } else {
    view.findViewById<FeeView>(R.id.feeView)?.setFeesWithTotal(currency, fees, total)
  }

  // This overwrites the same time fields that bindTimeView sets from the quote.
  view.findViewById<TimeView>(R.id.timeView)?.apply {
    this.timezone = timezone
    this.startTime = startTime
    this.endTime = endTime
  }
}
