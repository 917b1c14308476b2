/*
 * Loaded SMS preferences; the view model caches them and needs them before it submits any save.
 */
package account.sms

import io.parking.core.data.user.UserType

data class SmsSettings(
    val userType: UserType?,
    val userSmsReceiptsEnabled: Boolean,
    val userSmsReminderEnabled: Boolean,
    val userIso: String,
    val phoneNationalNo: String,
) : UiState()
