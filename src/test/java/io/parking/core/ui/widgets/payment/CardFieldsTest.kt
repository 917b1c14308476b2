/*
 * Inflates the add-card layout with the app theme and types into its number and expiry fields one
 * character per append, as keystrokes arrive. gaps reports the positions where ExtraWidthSpan
 * spans start. The number's grouping is therefore checked as spacing spans over the bare digits,
 * not as inserted spaces. The tests cover card type detection, grouping by type and the length
 * cap, then slash insertion, month padding and rejected keys in the expiry.
 */
package io.parking.core.ui.widgets.payment

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.EditText
import app.databinding.CreditCardFormBinding
import app.payments.CardType
import app.ui.input.ExtraWidthSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import park.princeton.R

/** The add-card form's number and expiry fields, typed into as a user would. */
@RunWith(RobolectricTestRunner::class)
class CardFieldsTest {

    private val form = CreditCardFormBinding.bind(
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
            .inflate(R.layout.view_add_card, null))

    /**
     * Appending each character makes text watchers see every keystroke, which a single setText
     * would not.
     */
    private fun EditText.type(keys: String) = keys.forEach { text.append(it.toString()) }

    /** Positions of the characters that get the extra gap after them. */
    private fun EditText.gaps() = text.getSpans(0, text.length, ExtraWidthSpan::class.java)
        .map { text.getSpanStart(it) }.sorted()

    @Test
    fun cardNumberIsRecognisedAndGroupedByItsType() {
        val number = form.cardNumberEditText

        number.type("4111111111111111")
        assertEquals(CardType.VISA, number.cardType)
        // Spans start at 3, 7 and 11, so the gaps follow the 4th, 8th and 12th digits: groups of
        // 4-4-4-4.
        assertEquals(listOf(3, 7, 11), number.gaps())

        number.setText("")
        number.type("378282246310005")
        assertEquals(CardType.AMEX, number.cardType)
        // Spans start at 3 and 9, so the 15 digits are grouped 4-6-5.
        assertEquals(listOf(3, 9), number.gaps())

        number.setText("")
        number.type("123456789012345678901234")
        assertEquals(CardType.OTHER, number.cardType)
        // 24 digits are typed and only the first 20 are kept.
        assertEquals(20, number.text!!.length)
    }

    @Test
    fun expiryIsTypedAsMonthSlashYear() {
        val expiry = form.expirationEditText

        expiry.type("1225")
        assertEquals("12/25", expiry.text.toString())

        expiry.setText("")
        expiry.type("5")
        // A 5 cannot begin a two-digit month, so it is padded to 05 and the slash follows.
        assertEquals("05/", expiry.text.toString())

        // No month above 12, and nothing past MM/YY.
        expiry.setText("")
        expiry.type("13")
        // After a 1, the 3 would make month 13, so it is refused.
        assertEquals("1", expiry.text.toString())
        expiry.type("0299")
        // The 0 makes month 10 and adds the slash, the 2 and 9 form the year, and the last 9 is
        // dropped past MM/YY.
        assertEquals("10/29", expiry.text.toString())
    }
}
