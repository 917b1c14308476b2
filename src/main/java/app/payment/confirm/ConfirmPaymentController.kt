package app.payment.confirm

import android.os.Bundle
import androidx.annotation.StringRes
import app.base.PaymentController
import park.princeton.R

/**
 * The screens that confirm and pay for a quote. So far only the payment error the payment sheet
 * reports; the screens' shared members come with the checkout screens.
 */
abstract class ConfirmPaymentController(args: Bundle) : PaymentController(args) {

  /**
   * A payment failure: the type the server answers with, and the message shown for it.
   */
  enum class PaymentError(val errorType: String, @StringRes val errorString: Int) {
    PAYMENT_FAILED("Payment Failed", R.string.error_payment_failed)
  }
}
