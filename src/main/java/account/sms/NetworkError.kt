/*
 * View event set when the settings loader or the updater reports a failure.
 */
package account.sms

data class NetworkError(
    val unit: Unit = Unit,
) : ViewEvent()
