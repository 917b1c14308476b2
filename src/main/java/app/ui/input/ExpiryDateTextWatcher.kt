/*
 * Formats an expiry date while typing: a lone first digit 2–9 becomes a padded month, e.g. "5" to
 * "05/", two digits gain a slash, and a deletion leaving two characters also drops the second one.
 */
package app.ui.input

import android.text.Editable
import android.text.TextWatcher

class ExpiryDateTextWatcher : TextWatcher {

    /**
     * Set just before a programmatic edit so that the nested afterTextChanged call it causes
     * returns early once.
     */
    private var isSelfChanging = false
    private var isDeleting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A count of 0 means nothing was inserted.
        isDeleting = count == 0
    }

    override fun afterTextChanged(editable: Editable?) {
        if (isSelfChanging) {
            isSelfChanging = false
            return
        }

        when {
            // Backspace over "12/" leaves "12", which is then cut to "1".
            isDeleting && editable?.length == 2 -> {
                isSelfChanging = true
                editable.delete(1, 2)
            }
            editable.toString().length == 1 && !arrayOf("0", "1").contains(editable.toString()) -> {
                isSelfChanging = true
                val result = "0${editable.toString()}/"
                editable?.replace(0, editable.length, result, 0, result.length)
            }
            editable.toString().length == 2 -> {
                val result = "${editable.toString()}/"
                editable?.replace(0, editable.length, result, 0, result.length)
            }
        }
    }
}
