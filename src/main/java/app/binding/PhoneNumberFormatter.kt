/*
 * Parses and formats phone numbers with the shared libphonenumber instance, and uses the Android
 * formatter for display text.
 */
package app.binding

import android.telephony.PhoneNumberUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneNumberFormatter {
  private val phoneNumberUtil = PhoneNumberUtil.getInstance()

  fun parseNumber(numberToParse: CharSequence, defaultRegion: String): Phonenumber.PhoneNumber {
    // Throws NumberParseException when the text cannot be parsed as a number for defaultRegion.
    return  phoneNumberUtil.parse(numberToParse, defaultRegion)
  }

  @Suppress("DEPRECATION")
  fun formatForDisplay(phoneNumber: Phonenumber.PhoneNumber, countryIso: String): String {
    // Only the national number is passed in, so the country code is dropped. The Android formatter
    // then groups the digits for countryIso.
    return PhoneNumberUtils.formatNumber(phoneNumber.nationalNumber.toString(), countryIso)
  }

  fun formatE164(phoneNumber: Phonenumber.PhoneNumber): String {
    return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
  }

  fun getRegionCode(countryCallingCode: Int): String {
    // Unknown calling codes return "ZZ". For example, 44 returns "GB".
    return phoneNumberUtil.getRegionCodeForCountryCode(countryCallingCode)
  }
}
