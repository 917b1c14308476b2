/*
 * Spaces and paints a horizontal strip of increment cells in a RecyclerView through nine item
 * decorations. getItemOffsets insets shape the layout, onDraw paints under the cell views and
 * onDrawOver over them, so shading and the centre marker stay on top of the cells. The decorations
 * that take increments draw from whatever list update last gave them, and nothing here asks the
 * list to redraw after an update.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lorlavo.Increment
import lorlavo.maxIndex
import lorlavo.minIndex

// The item decorations LorlaVo (lorlavo/LorlaVo.kt) stacks on its increment cells.

/** Space after every cell. */
class SpacingDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    /**
     * RecyclerView adds up the insets of all its decorations, so alongside CenterOffsetDecoration
     * the last cell ends up with space plus offset to its right.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = space
    }
}

/** Half the view width before the first and after the last cell, so either can reach the centre. */
class CenterOffsetDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed can report NO_POSITION (-1), which matches neither end and gets no
        // offset; a list of one cell gets both offsets.
        val position = parent.getChildAdapterPosition(view)
        // Example: an offset of 540 on a 1080 px wide list puts the first cell's left edge at 540,
        // the centre, when the list is scrolled to its start.
        if (position == 0) outRect.left = offset
        if (position == state.itemCount - 1) outRect.right = offset
    }
}

/** A base line under the cells with a tick every hour ([itemWidth] pixels a minute). */
class LineDecoration(private val itemWidth: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.GRAY; strokeWidth = 2f }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Raised by the 2 px stroke width so the base line is drawn inside the view and not
        // clipped at its bottom edge.
        val y = parent.height - paint.strokeWidth
        c.drawLine(0f, y, parent.width.toFloat(), y, paint)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // One tick per visible cell at its left edge, itemWidth * 6 pixels tall; with an
            // itemWidth of 10 each tick is 60 px.
            c.drawLine(child.left.toFloat(), y, child.left.toFloat(), y - itemWidth * 6, paint)
        }
    }
}

/** Fills the cells up to the centre, the time chosen so far; follows the scroll offset. */
class LeadingDecoration(context: Context, private val itemWidth: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.argb(48, 0, 0, 0) }
    private var increments: List<Increment> = emptyList()
    private var scrollOffset = 0

    fun update(increments: List<Increment>) {
        this.increments = increments
    }

    fun update(scrollOffset: Int) {
        this.scrollOffset = scrollOffset
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (increments.isEmpty()) return
        val first = parent.getChildAt(0) ?: return
        // When adapter position 0 is on screen the shade starts at its left edge, past the lead-in
        // space; otherwise it starts at the list's left edge. It always ends at the centre, so
        // with the first cell centred the rectangle has zero width.
        val start = if (parent.getChildAdapterPosition(first) == 0) first.left.toFloat() else 0f
        c.drawRect(start, 0f, parent.width / 2f, parent.height.toFloat(), paint)
    }
}

/** Greys the cells past the maximum increment. */
class TrailingDecoration(context: Context, private var increments: List<Increment>) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.argb(96, 128, 128, 128) }

    fun update(increments: List<Increment>) {
        this.increments = increments
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val max = increments.maxIndex()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Compares adapter positions with the index maxIndex gives; child.left and right are
            // the view's own bounds, so spacing between cells is not greyed.
            if (parent.getChildAdapterPosition(child) > max) {
                c.drawRect(child.left.toFloat(), 0f, child.right.toFloat(), parent.height.toFloat(), paint)
            }
        }
    }
}

/** The centre marker the chosen increment sits under. */
class CenterDecoration(context: Context, private var increments: List<Increment>) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.BLACK; strokeWidth = 4f }

    fun update(increments: List<Increment>) {
        this.increments = increments
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (increments.isEmpty()) return
        val x = parent.width / 2f
        c.drawLine(x, 0f, x, parent.height.toFloat(), paint)
    }
}

/** Greys the cells before the minimum increment. */
class SideDecoration(context: Context, private var increments: List<Increment>) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = Color.argb(96, 128, 128, 128) }

    fun update(increments: List<Increment>) {
        this.increments = increments
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val min = increments.minIndex()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) < min) {
                c.drawRect(child.left.toFloat(), 0f, child.right.toFloat(), parent.height.toFloat(), paint)
            }
        }
    }
}

/** Background behind the cells. */
class HighlightDecoration(color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    /**
     * Drawn in onDraw, under the cells; each rectangle covers one visible cell's own bounds, so
     * the gaps SpacingDecoration adds stay unfilled.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), 0f, child.right.toFloat(), parent.height.toFloat(), paint)
        }
    }
}

/** Lines along the top and bottom edges. */
class BorderDecoration(color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color; strokeWidth = 2f }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val w = parent.width.toFloat()
        // A 2 px stroke centred 1 px from each edge covers rows 0 to 2 at the top and height minus
        // 2 to height at the bottom, so neither line is clipped.
        c.drawLine(0f, 1f, w, 1f, paint)
        c.drawLine(0f, parent.height - 1f, w, parent.height - 1f, paint)
    }
}
