/*
 * The sealed root for the commands that SmsSettingsUpdater emits through getCommands.
 */
package account.sms

sealed class ViewCommand
