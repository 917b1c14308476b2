/*
 * Credential input error that also records the desired input length.
 */
package io.parking.core.data.auth

class InvalidInputException(override val message: String? = null, val desiredLength: Int) : CredentialException(message)
