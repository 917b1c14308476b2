/*
 * Inflates a caller-chosen layout into this RelativeLayout, which must contain detail and label
 * TextViews, then fills them with a fee and a title.
 */
package app.ui.fee

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import park.princeton.R

class FeeRowView(context: Context, @LayoutRes layout: Int) : RelativeLayout(context) {

    init {
        inflate(context, layout, this)
    }

    fun setDetails(fee: String, title: String) {
        findViewById<TextView>(R.id.detail).text = fee
        findViewById<TextView>(R.id.label).text = title
        invalidate()
    }
}
