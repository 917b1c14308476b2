/*
 * Loader state that the settings view model turns into a NetworkError view event.
 */
package account.sms

data class SmsLoaderNetworkError(
    val unit: Unit = Unit,
) : UiState()
