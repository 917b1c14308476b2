/*
 * Returns a new random version 4 UUID in standard string form on each call.
 */
package app.platform

import java.util.UUID

class RandomUuidGenerator : UuidGenerator {
    override fun generateUUID(): String = UUID.randomUUID().toString()
}
