/*
 * Watches a CreditCardEditText and, after every edit, re-detects the card type and pushes it to
 * the field. It then marks separator positions from that type's format pattern using width spans
 * instead of inserted characters. Because digits remain the only text, the field's length filter
 * and its content count digits alone.
 */
package io.parking.core.ui.widgets.payment

import android.annotation.SuppressLint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import app.payments.detectCardType
import app.ui.input.ExtraWidthSpan

class CardNumberTextWatcher(private val editText: CreditCardEditText) : TextWatcher {
  override fun afterTextChanged(s: Editable) {
    val cardType = detectCardType(editText.text.toString())
    // Assigning only on change avoids resetting the field's end icon on every keystroke.
    if (cardType != editText.cardType) {
      editText.cardType = cardType
    }

    cardType.formatPattern?.let {
      insertSeparators(s, editText.cardPaddingSize, it)
    }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int,
                                 count: Int, after: Int) {}
  override fun onTextChanged(s: CharSequence?, start: Int,
                             before: Int, count: Int) {}

  @SuppressLint("WrongConstant")
  fun insertSeparators(ccNumber: Editable, extraWidth: Int, pattern: String) {

    var offset = 0

    // Old spans are cleared first, so stale separator gaps do not linger after a deletion or a
    // card type change.
    ccNumber.getSpans(0, ccNumber.length, ExtraWidthSpan::class.java).forEach { ccNumber.removeSpan(it) }

    // offset counts the separators passed so far, which maps each digit index to its pattern
    // position. With "#### ####", index 4 meets the space at pattern 4 and widens digit 3, and
    // later indices read pattern 6 onward. Past the pattern's end, no spans are added.
    ccNumber.forEachIndexed { index, _ ->
      val patternIndex = index + offset
      if (patternIndex < pattern.length) {
        val char = pattern[patternIndex]
        if (char != '#') {
          // Insert an extra space in front of the separator character.
          ccNumber.setSpan(ExtraWidthSpan(extraWidth), index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          offset += 1
        }
      }
    }
  }

}
