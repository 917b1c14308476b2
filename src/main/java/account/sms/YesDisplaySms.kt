/*
 * A payload-free UiEffect, and all instances are equal through the single Unit field.
 */
package account.sms

import kotlin.Unit

data class YesDisplaySms constructor(
  val unit: Unit = Unit
) : UiEffect()
