// Stand-in for the Sonic SDK's SVG path (not served here): the path data of one animation frame
// ("M10 10 L20 20 Z" ...), parsed into its commands, each with its numbers. Malformed data, an
// unknown command or a wrong count of numbers is an IOException.
package svg

import java.io.IOException

class SvgPath private constructor(val commands: List<Command>) {

  /** One path command (its letter, upper case absolute, lower case relative) and its numbers. */
  class Command(val letter: Char, val values: FloatArray)

  companion object {

    /** How many numbers one use of each command takes; repeats may follow the first. */
    private val ARGUMENTS = mapOf(
      'M' to 2, 'L' to 2, 'H' to 1, 'V' to 1, 'C' to 6, 'S' to 4, 'Q' to 4, 'T' to 2, 'A' to 7, 'Z' to 0
    )

    private val NUMBER = Regex("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?")

    @Throws(IOException::class)
    fun parse(data: String): SvgPath {
      val commands = mutableListOf<Command>()
      var index = 0
      var letter: Char? = null
      val values = mutableListOf<Float>()

      fun close() {
        val current = letter ?: return
        val count = ARGUMENTS.getValue(current.uppercaseChar())
        if (count == 0) {
          if (values.isNotEmpty()) throw IOException("'$current' takes no numbers")
          commands.add(Command(current, FloatArray(0)))
        } else {
          if (values.isEmpty() || values.size % count != 0) {
            throw IOException("'$current' takes numbers in groups of $count, got ${values.size}")
          }
          values.chunked(count).forEach { commands.add(Command(current, it.toFloatArray())) }
        }
        values.clear()
      }

      while (index < data.length) {
        val char = data[index]
        when {
          char.isWhitespace() || char == ',' -> index++
          char.uppercaseChar() in ARGUMENTS -> {
            close()
            letter = char
            index++
          }
          else -> {
            val number = NUMBER.matchAt(data, index)
              ?: throw IOException("unexpected '$char' at $index in path data")
            if (letter == null) throw IOException("path data must start with a command")
            values.add(number.value.toFloat())
            index = number.range.last + 1
          }
        }
      }
      close()
      if (commands.isEmpty()) throw IOException("empty path data")
      if (commands.first().letter.uppercaseChar() != 'M') throw IOException("path data must start with a move")
      return SvgPath(commands)
    }
  }
}
