/*
 * Two screen orientations, each with a lowercase string form in rawValue.
 */
package app.orientation

enum class Orientation(val rawValue: String) {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape")
}
