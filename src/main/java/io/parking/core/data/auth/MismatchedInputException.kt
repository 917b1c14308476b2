/*
 * Credential input mismatch error. JvmOverloads lets Java callers omit the message.
 */
package io.parking.core.data.auth

class MismatchedInputException @JvmOverloads constructor(override val message: String? = null) : CredentialException(message)
