/*
 * Two stone colours with integer codes: black is 0, white is 1.
 */
package game.stone

enum class StoneColor(val color: Int) {
    BLACK(0),
    WHITE(1)
}
