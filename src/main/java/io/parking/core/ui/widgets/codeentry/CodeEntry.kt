package io.parking.core.ui.widgets.codeentry

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.CodeBinding

/**
 * One character box of a [CodeField]: the state drawable (empty or filled, error) with the
 * character over it, or without it when the text is hidden.
 */
class CodeEntry(context: Context) : FrameLayout(context) {

    private val binding = CodeBinding.inflate(LayoutInflater.from(context), this, true)

    var text: String = ""
        set(value) {
            field = value
            // Hidden text still sets the filled state, so a masked box shows as filled.
            binding.codeText.text = if (showText) value else ""
            binding.codeImage.empty = value.isEmpty()
        }

    var showText: Boolean = true
        set(value) {
            field = value
            // The stored text is reused, so the character reappears when shown again.
            binding.codeText.text = if (value) text else ""
        }

    /** In pixels. */
    var textSize: Int = 0
        set(value) {
            field = value
            // In pixels, so the value is not scaled again by the user's font size.
            binding.codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value.toFloat())
        }

    var codeStateListDrawable: Drawable? = null
        set(value) {
            field = value
            binding.codeImage.setImageDrawable(value)
        }

    var error: Boolean = false
        set(value) {
            field = value
            // Error is set apart from empty, so a box can be filled and in error at once.
            binding.codeImage.error = value
        }

    /** The size of the state drawable inside the entry, in pixels. */
    fun setSize(width: Int, height: Int) {
        binding.codeImage.layoutParams.width = width
        binding.codeImage.layoutParams.height = height
        binding.codeImage.requestLayout()
    }
}
