/*
 * A payload-free ViewCommand, and its Unit field makes every instance equal to every other.
 */
package account.sms

import kotlin.Unit

data class UpdateErrorPhoneNoRequired constructor(
  val unit: Unit = Unit
) : ViewCommand()
