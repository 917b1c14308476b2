/*
 * Sealed root type for the prompt choice that PromptViewModel publishes.
 */
package app.payment.confirm

sealed class PromptState
