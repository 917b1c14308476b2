/*
 * Credential failure carrying only an optional message.
 */
package io.parking.core.data.auth

class UnknownErrorException(override val message: String? = null) : CredentialException()
