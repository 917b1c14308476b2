/*
 * Shows an SVG inside a frame whose backing colour is black or white, taken from a styleable
 * attribute. The inner image view stays hidden until the first measure whose size is non-zero and
 * differs from the last one. That measure stretches the view to fill the frame and makes it
 * visible. When the frame is attached, a wrap-content size is swapped for fixed dimension
 * resources.
 */
package com.sylatix.sonic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import park.princeton.R
import game.stone.StoneColor
import com.caverock.androidsvg.SVG as Svg
import com.caverock.androidsvg.SVGImageView as SvgView

@Suppress("unused")
class SonicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val svgView = SvgView(context)
    private var backgroundStyle: StoneColor = StoneColor.BLACK
    /**
     * Last measured size, kept so the relayout in onMeasure runs only when the size changes.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    fun getBackgroundStyle(): StoneColor {
        return backgroundStyle
    }

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)

        context.obtainStyledAttributes(attrs, R.styleable.SonicView).apply {
            // The attribute integer is used as an index into StoneColor.values(), so it must fall
            // within the enum's range.
            setBackground(StoneColor.values()[getInteger(R.styleable.SonicView_backgroundStyle, backgroundStyle.color)])
            svgView.apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }.recycle()

        addView(svgView)
        svgView.visibility = View.INVISIBLE
    }

    internal fun setSvg(svg: Svg) {
        svgView.setSVG(svg)
    }

    private fun updateSvgLayout() {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        svgView.layoutParams = params
        if (svgView.visibility == View.INVISIBLE) {
            svgView.visibility = View.VISIBLE
        }
    }

    // Falls back to the default size when either dimension wraps its content.
    private fun ensureLayoutSize() {
        if (layoutParams.height == LayoutParams.WRAP_CONTENT ||
            layoutParams.width == LayoutParams.WRAP_CONTENT) {
            // Both dimensions are replaced, even if only one of them wraps.
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.height)
            layoutParams.width = resources.getDimensionPixelSize(R.dimen.width)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ensureLayoutSize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero size is ignored, and the same size twice triggers no second relayout: measuring
        // 300x200 and then 300x200 again does nothing.
        if (measuredWidth != 0 && measuredHeight != 0 &&
            (lastWidth != measuredWidth || lastHeight != measuredHeight)) {
            lastWidth = measuredWidth
            lastHeight = measuredHeight
            updateSvgLayout()
            invalidate()
        }
    }

    fun setBackground(value: StoneColor) {
        backgroundStyle = value
        if (backgroundStyle == StoneColor.BLACK) {
            svgView.setBackgroundColor(Color.BLACK)
        } else {
            svgView.setBackgroundColor(Color.WHITE)
        }
    }
}
