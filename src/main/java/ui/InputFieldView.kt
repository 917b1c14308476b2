/*
 * Renders one slot of a code entry field by inflating a layout with an image and a text view and
 * adding it as a child. The text setter chooses which of the two is visible, using showText, and
 * marks the image empty or filled. The error setter recolors the text and flags the image. Set
 * showText before text, because visibility is only decided inside the text setter.
 */
package ui

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.databinding.CodeBinding
import park.princeton.R

/**
 * Custom view for rendering a single character in a code field.
 * Contains a drawable and text.
 * The drawable is shown when the text is empty; otherwise the text is shown
 * in its place if [showText] is set, else the drawable stays visible.
 */
class InputFieldView(context: Context)
    : RelativeLayout(context) {

    // View binding
    private val binding = CodeBinding.inflate(LayoutInflater.from(context))

    private var drawable: android.graphics.drawable.Drawable? = null

    var error: Boolean = false
        set(value) {
            field = value
            binding.codeImage.error = value
            if (field) {
                binding.codeText.setTextColor(ContextCompat.getColor(context, R.color.error))
            } else {
                binding.codeText.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            }
            invalidate()
        }

    /**
     * Starts as false here, but init runs after this initializer and sets it to true, so a new
     * view shows text by default.
     */
    var showText = false

    fun setImageSize(width: Int, height: Int) {
        binding.codeImage.layoutParams.width = width
        binding.codeImage.layoutParams.height = height
        invalidate()
    }

    init {
        addView(binding.root)
        showText = true
    }

    var codeStateListDrawable: android.graphics.drawable.Drawable?
        get() = drawable
        set(value) {
            drawable = value
            binding.codeImage.setImageDrawable(value)
        }

    var text: String?
        get() = binding.codeText.text.toString()
        set(value) {
            binding.codeText.text = value
            // Null and "" take the same branch, so setting text to "" shows the image marked empty
            // and hides the text.
            if (!value.isNullOrEmpty()) {
                binding.codeImage.empty = false
                if(showText) {
                    binding.codeImage.visibility = GONE
                    binding.codeText.visibility = VISIBLE
                }else{
                    binding.codeImage.visibility = VISIBLE
                }

            } else {
                binding.codeImage.empty = true
                binding.codeImage.visibility = VISIBLE
                binding.codeText.visibility = GONE
            }
            invalidate()
        }

    var textSize: Float
        get() = binding.codeText.textSize
        set(size) {
            // Pixel units match the getter, which returns the size in pixels, so reading the size
            // and writing it back leaves it unchanged.
            binding.codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
}
