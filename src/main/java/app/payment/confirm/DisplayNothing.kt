/*
 * PromptState subtype with no data; its Unit default makes every instance equal.
 */
package app.payment.confirm

data class DisplayNothing(val unit: Unit = Unit) : PromptState()
