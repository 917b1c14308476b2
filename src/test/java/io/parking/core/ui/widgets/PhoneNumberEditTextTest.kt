/*
 * Inflates the phone entry layout with the app theme and no activity, then tests its number field.
 * The field formats the digits for the country set in iso. It hands out the number with its
 * country calling code through withPhoneNumber and without it through withNoCodePhone. It rejects
 * a number that is too short. Each assertion reads its variable right after the call, which relies
 * on the callbacks running before the call returns.
 */
package io.parking.core.ui.widgets

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.databinding.PhoneEntryBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import park.princeton.R

/** The phone entry's number field: formatted for the chosen country, handed out with and without its code. */
@RunWith(RobolectricTestRunner::class)
class PhoneNumberEditTextTest {

    /**
     * The theme wrapper lets the layout's theme attributes resolve; the view is inflated with no
     * parent.
     */
    private val phone = PhoneEntryBinding.bind(
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
            .inflate(R.layout.view_phone_entry, null))
        .phoneNumberEditText

    @Test
    fun numberIsFormattedForItsCountryAndHandedOut() {
        phone.setText("2125550100")
        // The digits are set before the country, so setting iso reformats text already in the
        // field.
        phone.iso = "US"
        assertEquals("(212) 555-0100", phone.text.toString())

        var withCode: String? = null
        var national: String? = null
        phone.withPhoneNumber { withCode = it }
        phone.withNoCodePhone { national = it }
        assertEquals("+12125550100", withCode)
        assertEquals("2125550100", national)

        phone.iso = "GB"
        phone.setText("")
        "02079460958".forEach { phone.text!!.append(it.toString()) }
        assertEquals("020 7946 0958", phone.text.toString())
        phone.withPhoneNumber { withCode = it }
        // The leading 0 of the national form is dropped behind +44: "02079460958" gives
        // "+442079460958".
        assertEquals("+442079460958", withCode)

        // Too short to be a number: an error on the field, and no callback.
        phone.setText("12")
        // Cleared first, so a null afterwards proves the callback was not called.
        withCode = null
        phone.withPhoneNumber { withCode = it }
        assertNull(withCode)
        assertNotNull(phone.error)
    }
}
