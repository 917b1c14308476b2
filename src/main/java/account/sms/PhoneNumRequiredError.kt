/*
 * View event set when the updater rejects a save because a phone number is required.
 */
package account.sms

data class PhoneNumRequiredError(
    val unit: Unit = Unit,
) : ViewEvent()
