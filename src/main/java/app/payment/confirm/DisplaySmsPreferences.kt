/*
 * PromptState subtype holding a session id; equality follows that id.
 */
package app.payment.confirm

data class DisplaySmsPreferences(val sessionId: Long) : PromptState()
