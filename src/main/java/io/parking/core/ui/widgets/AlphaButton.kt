package io.parking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that shows its pressed and disabled states by dimming to half its opacity.
 */
class AlphaButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Recomputed on every drawable state change, so releasing or re-enabling restores full
        // opacity.
        alpha = if (isPressed || !isEnabled) 0.5f else 1f
    }
}
