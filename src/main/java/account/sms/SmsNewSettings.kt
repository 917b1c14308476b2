/*
 * Values from the edit form that saveSettings passes to the updater, together with the user type
 * from the loaded settings.
 */
package account.sms

data class SmsNewSettings(
    val nationalNumber: String,
    val mobileNumberWithCode: String,
    val smsReceiptsEnabled: Boolean,
    val smsRemindersEnabled: Boolean,
)
