/*
 * A UiEffect with no data; its Unit field only gives the data class a constructor parameter.
 */
package account.sms

data class DoNotDisplaySms(
    val unit: Unit = Unit,
) : UiEffect()
