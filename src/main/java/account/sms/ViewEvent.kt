/*
 * The sealed root of the events that SmsPreferencesFragment dispatches from view model state.
 */
package account.sms

sealed class ViewEvent {
}
