/*
 * Country and phone held across recreation; when it is present, it is shown in place of the loaded
 * number.
 */
package account.sms

data class SmsRestoredState(
    val countryIso: String,
    val phone: String,
)
