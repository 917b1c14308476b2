/*
 * Draws its text unchanged but reports it as extraWidth pixels wider, so blank space follows the
 * text.
 */
package app.ui.input

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class ExtraWidthSpan(private val extraWidth: Int): ReplacementSpan() {

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            text?.let { canvas.drawText(it, start, end, x, y.toFloat(), paint) }
        }

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val widths = FloatArray(end - start)
            paint.getTextWidths(text, start, end, widths)
            // Width is the sum of the per-character widths plus extraWidth; for example, widths 10
            // and 12 with extraWidth 8 give 30.
            return extraWidth + widths.reduce { total, width -> total + width }.toInt()
        }

    }
