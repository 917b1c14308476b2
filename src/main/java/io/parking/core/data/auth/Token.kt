/*
 * Holds one token value with its type and optional epoch-second issue time and lifetime, which
 * together decide expiry.
 */
package io.parking.core.data.auth

import org.threeten.bp.Instant

data class Token(
        val type: String,
        val value: String,
        val createdAt: Long? = null,
        val lifetime: Long? = null) {

    object Type {
        const val ACCESS = "access_token"
        const val ID = "id_token"
        const val REFRESH = "refresh_token"
    }

    /**
     * A token never counts as expired when either time is null; created at 1000 with lifetime
     * 3600, it reports expired once the clock passes second 4600.
     */
    fun isExpired(): Boolean {
        return createdAt?.let { secs ->
            lifetime?.let { lifetime ->
                val expires = Instant.ofEpochSecond(secs).plusSeconds(lifetime)
                expires.isBefore(Instant.now())
            }
        } ?: false
    }
}
