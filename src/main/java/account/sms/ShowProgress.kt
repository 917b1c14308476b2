/*
 * An event that makes SmsPreferencesFragment show its progress bar.
 */
package account.sms

data class ShowProgress(val unit: Unit = Unit) : ViewEvent()
