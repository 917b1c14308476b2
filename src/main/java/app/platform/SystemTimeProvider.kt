/*
 * Supplies wall-clock time in milliseconds since the epoch.
 */
package app.platform

class SystemTimeProvider : TimeProvider {
    override fun currentTimeMillis(): Long =
        System.currentTimeMillis()
}
