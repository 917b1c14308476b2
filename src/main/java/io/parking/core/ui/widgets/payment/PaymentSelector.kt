/*
 * Shows the chosen payment method, or an add-payment prompt when none is set, inside an inflated
 * layout. Assigning paymentItem switches between a single card line and a two-line wallet block
 * depending on the method type. Both are filled using displaySize, which is read once from the
 * first styled attribute as an ordinal of DisplaySize. caretVisibility can show or hide the caret,
 * but every paymentItem assignment makes it visible again.
 */
package io.parking.core.ui.widgets.payment

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.StyleableIds
import park.princeton.R
import payment.PaymentMethod
import payment.PaymentMethod.PaymentType

class PaymentSelector : RelativeLayout {
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    View.inflate(context, R.layout.view_payment_selector, this)

    val array: TypedArray = context.theme.obtainStyledAttributes(attrs, StyleableIds.paymentSelector, 0, 0)
    try {
      if (array.hasValue(0)) {
        // The stored int indexes values(), so 0 is SHORT, 1 is NORMAL and 2 is LONG.
        displaySize = DisplaySize.values()[array.getInt(0, 0)]
      }
    } finally {
      array.recycle()
    }
  }

  /**
   * Holds a View visibility constant. Set it after paymentItem if the caret must stay hidden,
   * because that setter forces the caret visible.
   */
  var caretVisibility = 0
    set(value) {
      findViewById<ImageView>(R.id.caret).visibility = value
      field = value
    }

  var paymentItem: PaymentMethod? = null
    set(value) {
      field = value

      // With a null item only these two views change; cardName, walletText and their texts keep
      // whatever the previous item set.
      if (value == null) {
        findViewById<TextView>(R.id.addPayment).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.walletIcon).visibility = View.GONE
      } else {
        findViewById<TextView>(R.id.addPayment).visibility = View.GONE
        findViewById<ImageView>(R.id.walletIcon).visibility = View.VISIBLE
      }

      value?.let { item ->
        val context = context

        findViewById<TextView>(R.id.cardName).setCompoundDrawablesWithIntrinsicBounds(item.getIcon(context), null, null, null)
        findViewById<TextView>(R.id.cardName).visibility = View.VISIBLE

        // Types outside both branches only get the icon and a visible cardName, and the text set
        // by the previous item stays.
        when (item.type) {
          PaymentType.CARD, PaymentType.GOOGLEPAY, PaymentType.PAYPAL -> {
            findViewById<RelativeLayout>(R.id.walletText).visibility = View.GONE

            findViewById<TextView>(R.id.cardName).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.walletIcon).visibility = View.GONE

            findViewById<TextView>(R.id.cardName).text = item.getDescription(displaySize, context)
          }

          // Wallet types use the two-line block: the description goes to walletName and the text
          // from getTitle goes to walletBalance.
          PaymentType.WALLET, PaymentType.NEW_WALLET -> {
            findViewById<TextView>(R.id.cardName).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.walletText).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.walletIcon).visibility = View.VISIBLE

            findViewById<TextView>(R.id.walletName).text = item.getDescription(displaySize, context)
            findViewById<TextView>(R.id.walletBalance).text = item.getTitle(context)
          }

          else -> {}
        }
      }

      findViewById<ImageView>(R.id.caret).visibility = View.VISIBLE

      invalidate()
    }

  enum class DisplaySize {
    SHORT, NORMAL, LONG
  }

  /**
   * Declared after the constructor but initialized before its body runs, so the value read from
   * the attributes is not reset to NORMAL.
   */
  private var displaySize = DisplaySize.NORMAL
}
