package account.sms

import kotlin.Unit

/**
 * A payload-free ViewCommand, and its single Unit field makes all instances equal.
 */
data class UpdateLoading constructor(
  val unit: Unit = Unit
) : ViewCommand()
