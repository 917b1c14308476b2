/*
 * Supplies the localized on, off and half-on labels for SMS status text from string resources.
 */
package app.parking.ui

import android.content.Context
import park.princeton.R

class SmsContextHelper(private val context: Context) {
    fun getHalfOnLabel(): String = context.getString(R.string.sms_half_on)

    fun getOffLabel(): String = context.getString(R.string.sms_off)

    fun getOnLabel(): String = context.getString(R.string.sms_on)
}
