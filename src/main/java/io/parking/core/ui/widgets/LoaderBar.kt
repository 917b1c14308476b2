package io.parking.core.ui.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import park.princeton.R

/**
 * A thin bar across the screen in which a line sweeps from side to side while something loads.
 * A stop lets the current sweep finish (see [LoaderBarListener]).
 */
class LoaderBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val contentView: View = FrameLayout(context).also { content ->
        content.addView(ImageView(context).apply {
            id = R.id.loaderLine
            setBackgroundColor(Color.BLACK)
            visibility = View.INVISIBLE
        }, LayoutParams(0, LayoutParams.MATCH_PARENT))
        // 3dp tall, e.g. 9 px at density 3.0; the line has zero width until the first sweep sizes
        // it.
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT,
            (3 * resources.displayMetrics.density).toInt()))
    }

    private var animator: Animator? = null
    private var animating = false
    /**
     * Set by stopLoading and hide; read in the post below and, through isStopRequested, from
     * outside the class.
     */
    private var stopRequested = false

    /** Shows the bar and starts the sweep, unless it is already running. */
    fun show() {
        visibility = View.VISIBLE
        stopRequested = false
        // A show while already running only clears a pending stop, so the current sweep goes on.
        if (animating) return
        animating = true
        // Posted so the content has been laid out and has a width to size the line from.
        contentView.post {
            // Hidden again before the first layout: nothing to start.
            if (stopRequested) {
                animating = false
                return@post
            }
            val line = contentView.findViewById<ImageView>(R.id.loaderLine)
            val width = contentView.width
            // The line is a third of the bar and runs from just off the left edge to just off the
            // right, e.g. width 900: a 300 px line from -300 to 900.
            line.layoutParams.width = width / 3
            line.requestLayout()
            animator = ObjectAnimator.ofFloat(line, View.TRANSLATION_X, -width / 3f, width.toFloat()).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                addListener(LoaderBarListener(this@LoaderBar))
                start()
            }
        }
    }

    /** Ends the sweep once the current pass is done. */
    fun stopLoading() {
        // Only sets the flag; the bar stays visible and the animator is left running.
        stopRequested = true
    }

    /** Ends the sweep at once and hides the bar. */
    fun hide() {
        stopRequested = true
        animator?.end()
        visibility = View.INVISIBLE
    }

    /**
     * Access to the private state for code outside the class, such as LoaderBarListener.
     */
    companion object {
        @JvmStatic
        fun getContentView(loaderBar: LoaderBar): View = loaderBar.contentView

        @JvmStatic
        fun setAnimating(loaderBar: LoaderBar, animating: Boolean) {
            loaderBar.animating = animating
        }

        @JvmStatic
        fun isStopRequested(loaderBar: LoaderBar): Boolean = loaderBar.stopRequested

        @JvmStatic
        fun getAnimator(loaderBar: LoaderBar): Animator? = loaderBar.animator
    }
}
