/*
 * Sealed base for credential input errors, with an optional message.
 */
package io.parking.core.data.auth

sealed class CredentialException(override val message: String? = null) : Exception(message)
