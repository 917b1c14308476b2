/*
 * Sealed root of review outcomes, so a when over it can be exhaustive.
 */
package app.review

sealed class ReviewResult
