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
    PAYMENT_FAILED("Payment Failed", R.string.error_payment_failed),
    AUTO_RECHARGE("Auto Recharge Failed", R.string.error_auto_recharge),
    CARD_DECLINED("Card Declined", R.string.error_card_declined),
    DUPLICATE_TRANSACTION("Duplicate Transaction", R.string.error_duplicate_transaction),
    INVALID_CARD_ADDRESS("Invalid Card Address", R.string.error_invalid_card_address),
    INVALID_EXPIRATION_DATE("Invalid Expiration Date", R.string.error_invalid_expiration_date),
    INVALID_CARD_NUMBER("Invalid Card Number", R.string.error_invalid_card_number),
    INVALID_CARD_TYPE("Invalid Card Type", R.string.error_invalid_card_type),
    REPARK_LOCKOUT("Repark Lockout", R.string.error_repark_lockout),
    QUOTE_EXPIRED("Quote Expired", R.string.error_payment_quote_expired)
  }

  companion object {
    const val BUNDLE_QUOTE_ID = "BUNDLE_QUOTE_ID"
    const val BUNDLE_ZONE_ID = "BUNDLE_ZONE_ID"
    const val BUNDLE_ZONE_NAME = "BUNDLE_ZONE_NAME"
    const val BUNDLE_ZONE_NUMBER = "BUNDLE_ZONE_NUMBER"
    const val BUNDLE_SPACE_OR_LPN = "BUNDLE_SPACE_OR_LPN"
    const val BUNDLE_LOCATION_TYPE = "BUNDLE_LOCATION_TYPE"
    const val BUNDLE_SESSION_ID = "BUNDLE_SESSION_ID"
  }
}
