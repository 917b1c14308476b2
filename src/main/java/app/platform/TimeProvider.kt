/*
 * Source of the current time in milliseconds, implemented by SystemTimeProvider.
 */
package app.platform

interface TimeProvider {
    fun currentTimeMillis(): Long
}
