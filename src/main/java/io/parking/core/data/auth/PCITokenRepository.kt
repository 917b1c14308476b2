package io.parking.core.data.auth

/**
 * The repository holding credentials for PCI end points.
 */
interface PCITokenRepository {
    /**
     * Returns null when nothing is stored, the JSON is malformed, or the token field is null.
     */
    suspend fun load(key: String): PCIToken?
    suspend fun save(tokens: Array<out PCIToken>): Boolean
    suspend fun clear(): Boolean
}
