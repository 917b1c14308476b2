/*
 * Credential rejection carrying an optional message and numeric code.
 */
package io.parking.core.data.auth

class WrongCredentialException(override val message: String? = null,
                               val code: Int? = null)
    : CredentialException(message)
