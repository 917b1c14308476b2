/*
 * Review outcome holding a user id, and equality compares that id.
 */
package app.review

data class YesReview(val userId: Long) : ReviewResult()
