/*
 * Numeric card-number input that restricts keys to digits, caps the text at 20 characters and
 * hands formatting to a CardNumberTextWatcher, which updates cardType as the digits change;
 * setting cardType swaps the end icon.
 */
package io.parking.core.ui.widgets.payment

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import app.payments.CardType
import com.google.android.material.textfield.TextInputEditText

class CreditCardEditText : TextInputEditText {

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    inputType = InputType.TYPE_CLASS_NUMBER

    addTextChangedListener(CardNumberTextWatcher(this))

    filters = Array(1) { InputFilter.LengthFilter(20) }

    keyListener = DigitsKeyListener.getInstance("0123456789")

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      setAutofillHints(AUTOFILL_HINT_CREDIT_CARD_NUMBER)
    }
  }

  /**
   * Width of one "x" in the field's paint, truncated to whole pixels. The watcher adds this width
   * before each separator. It is set by the property initializer, which runs before the
   * constructor body attaches the watcher.
   */
  val cardPaddingSize = paint.measureText("x").toInt()

  var cardType: CardType = CardType.OTHER
    set(value) {
      field = value
      this.setCompoundDrawablesWithIntrinsicBounds(0, 0, value.icon, 0)
    }
}
