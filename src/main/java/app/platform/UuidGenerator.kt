/*
 * Source of string identifiers, implemented by RandomUuidGenerator with random UUIDs.
 */
package app.platform

interface UuidGenerator {
    fun generateUUID(): String
}
