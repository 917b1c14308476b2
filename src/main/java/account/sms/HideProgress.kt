/*
 * View event that the settings view model sets before it closes the screen or reports an update
 * failure.
 */
package account.sms

data class HideProgress(
    val unit: Unit = Unit,
) : ViewEvent()
