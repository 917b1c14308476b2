/*
 * Maps a configured rounding string to a money rounding mode, falling back to NONE for anything
 * unrecognised.
 */
package app.config

enum class MoneyRoundingType(val value: String) {
  DOWN("down"),
  UP("up"),
  NORMAL("normal"),
  NONE("none");

  companion object {
    fun fromValue(value: String): MoneyRoundingType = when (value) {
      DOWN.value -> DOWN
      UP.value -> UP
      NORMAL.value -> NORMAL
      else -> NONE
    }
  }
}
