/*
 * Signals the settings screen to close; the view model sets it after an update succeeds.
 */
package account.sms

data class Close(
    val unit: Unit = Unit,
) : ViewEvent()
