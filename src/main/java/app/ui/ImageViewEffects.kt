/*
 * Extension functions that grey out an ImageView with a zero-saturation color filter, optionally
 * dim it, and undo both.
 */
package app.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

fun ImageView.applyGrayscale() {
    colorFilter =
            ColorMatrix().run {
                setSaturation(0F)
                ColorMatrixColorFilter(this)
            }
}

fun ImageView.fadeToGrayscale(alpha: Float) {
    applyGrayscale()
    this.alpha = alpha
}

fun ImageView.resetEffects() {
    colorFilter = null
    this.alpha = 1F
}
