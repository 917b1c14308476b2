/*
 * Outcome that means no review; all instances compare as equal.
 */
package app.review

data class DoNotReview(val unit: Unit = Unit) : ReviewResult()
