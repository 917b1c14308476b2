/*
 * An empty sealed root type that declares no members of its own.
 */
package account.sms

sealed class UiEffect {

}
