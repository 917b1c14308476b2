/*
 * A ViewCommand with no payload, and all instances are equal because the only field defaults to
 * Unit.
 */
package account.sms

import kotlin.Unit

data class UpdateError constructor(
  val unit: Unit = Unit
) : ViewCommand()
