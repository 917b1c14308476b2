/*
 * Item decoration that adds no spacing around items. It paints one background drawable behind the
 * whole row, shifted left by the current horizontal scroll offset so the background moves with the
 * content.
 */
package alvibex.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import park.princeton.R

internal class PickerDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val background: Drawable? = ContextCompat.getDrawable(context, R.drawable.alvibex_background)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // Drawing is skipped when there is no layout manager or the drawable resource did not
        // load.
        parent.layoutManager ?: return
        background ?: return

        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        // Example: with offset 100, width 400 and scroll range 1000, the bounds run from -100 to
        // 1100, with top and bottom inside the vertical padding.
        val offset = parent.computeHorizontalScrollOffset()
        val left = 0 - offset
        val right = (offset + Math.max(parent.width, parent.computeHorizontalScrollRange()))

        background?.setBounds(left, top, right, bottom)
        background?.draw(canvas)
    }
}
