/*
 * Carries both SMS toggle states, a nullable user type, ISO code and national number as a
 * ViewEvent.
 */
package account.sms

import io.parking.core.data.user.UserType

data class SmsUiModel constructor(
  val smsReceiptsEnabled: Boolean,
  val smsRemindersEnabled: Boolean,
  val userType: UserType?,
  val userIso: String,
  val mobileNationalNumber: String
) : ViewEvent()
