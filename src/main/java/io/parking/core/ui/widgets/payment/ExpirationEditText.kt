/*
 * Numeric expiry-date input that accepts digits and a slash, applies MonthInputFilter and then a
 * five-character length cap, and leaves formatting to an ExpiryDateTextWatcher.
 */
package io.parking.core.ui.widgets.payment

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import app.ui.input.ExpiryDateTextWatcher
import app.ui.input.MonthInputFilter
import com.google.android.material.textfield.TextInputEditText

class ExpirationEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
  init {
    inputType = InputType.TYPE_CLASS_NUMBER

    addTextChangedListener(ExpiryDateTextWatcher())

    // The array order sets the filter order, so the month filter sees each change before the
    // length cap does.
    filters = Array(2) {
      if (it == 0) {
        MonthInputFilter()
      } else {
        InputFilter.LengthFilter(5)
      }
    }

    keyListener = DigitsKeyListener.getInstance("0123456789/")
  }
}
