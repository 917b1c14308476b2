/*
 * Maps a configured login string to a login mode, with BOTH for any unrecognised value.
 */
package app.config

enum class LoginType(val value: String) {
  PHONE("phone"),
  EMAIL("email"),
  BOTH("both");

  companion object {
    fun fromValue(value: String): LoginType = when (value) {
      PHONE.value -> PHONE
      EMAIL.value -> EMAIL
      else -> BOTH
    }
  }
}
