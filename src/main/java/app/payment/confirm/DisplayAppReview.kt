/*
 * PromptState subtype holding a user id; equality follows that id.
 */
package app.payment.confirm

data class DisplayAppReview(val userId: Long) : PromptState()
