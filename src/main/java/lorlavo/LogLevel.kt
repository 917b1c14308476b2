/*
 * Verbosity steps for Logger2, from silent to most detailed.
 */
package lorlavo

enum class LogLevel {
    NONE, BASIC, VERBOSE
}
