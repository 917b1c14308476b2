package account.sms

import kotlin.Unit

/**
 * A ViewCommand carrying nothing, and its only field defaults to Unit, so instances compare equal.
 */
data class UpdateSuccess constructor(
  val unit: Unit = Unit
) : ViewCommand()
