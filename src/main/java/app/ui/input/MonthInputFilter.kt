/*
 * Rejects a second digit that would push the month past 12: with dest "1", a "3" makes 13, and
 * returning "" drops it, while a "2" makes 12, and null keeps it.
 */
package app.ui.input

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

class MonthInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val input = "" + dest + source
        return if (dest.toString().length != 1
          || source?.isEmpty() == true
          || !TextUtils.isDigitsOnly(input)) {
            null
        } else if (input.toInt() > 12) {
            ""
        } else {
            null
        }
    }
}
