/*
 * A RelativeLayout row that inflates a caller-chosen layout into itself and fills its label and
 * detail TextViews with a title and value.
 */
package app.payments.widgets

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import park.princeton.R

class DetailRowView(context: Context, layout: Int) : RelativeLayout(context) {
    init {
        inflate(context, layout, this)
    }

    fun setContent(title: String, value: String) {
        findViewById<TextView>(R.id.label).text = title
        findViewById<TextView>(R.id.detail).text = value
        invalidate()
    }
}
