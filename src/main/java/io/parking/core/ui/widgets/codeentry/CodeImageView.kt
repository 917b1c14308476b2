/*
 * An ImageView that adds two custom drawable states, error and empty, so state-list drawables can
 * style themselves from them. Each setter refreshes the drawable state and redraws.
 */
package io.parking.core.ui.widgets.codeentry

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import park.princeton.R

class CodeImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    var error: Boolean = false
        set(value) {
            field = value
            refreshDrawableState()
            invalidate()
        }

    /**
     * Starts true, so the empty state applies until a caller clears it.
     */
    var empty = true
        set(value) {
            field = value
            refreshDrawableState()
            invalidate()
        }

    private val emptyStateSet = intArrayOf(R.attr.state_empty)
    private val errorStateSet = intArrayOf(R.attr.state_error)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two extra slots are reserved because mergeDrawableStates needs room for both custom
        // states when they are set together.
        val drawableState = super.onCreateDrawableState(extraSpace + 2)
        if (error) {
            mergeDrawableStates(drawableState, errorStateSet)
        }

        if (empty) {
            mergeDrawableStates(drawableState, emptyStateSet)
        }

        return drawableState
    }
}
