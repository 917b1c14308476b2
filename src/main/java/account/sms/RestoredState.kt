/*
 * Carries a nullable user type, country ISO code and phone string as a ViewEvent.
 */
package account.sms

import io.parking.core.data.user.UserType

data class RestoredState constructor(
  val userType: UserType?,
  val countryIso: String,
  val phone: String
) : ViewEvent()
