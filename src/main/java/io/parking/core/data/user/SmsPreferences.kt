/*
 * Three-state SMS setting whose text values are "true", "false" and "null". Two parse overloads
 * build it from text or from a boolean. Extension properties test the state.
 */
package io.parking.core.data.user

enum class SmsPreferences(val value: String) {
    NEVER_SET("null"),
    ENABLED("true"),
    DISABLED("false");

    companion object {
        /**
         * Only the exact strings "true" and "false" match. Anything else, such as "TRUE" or "",
         * falls back to NEVER_SET.
         */
        fun parse(customValue: String): SmsPreferences {
            return when (customValue) {
                ENABLED.value -> ENABLED
                DISABLED.value -> DISABLED
                else -> NEVER_SET
            }
        }

        /**
         * A boolean can never give NEVER_SET, so that state only comes from text parsing or from
         * direct use.
         */
        fun parse(enabled: Boolean): SmsPreferences {
            return if (enabled) ENABLED else DISABLED
        }
    }
}

val SmsPreferences.isNeverSet: Boolean
    get() = this == SmsPreferences.NEVER_SET
val SmsPreferences.isEnabled: Boolean
    get() = this == SmsPreferences.ENABLED
val SmsPreferences.isDisabled: Boolean
    get() = this == SmsPreferences.DISABLED
