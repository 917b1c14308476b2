/*
 * Builds a bottom sheet dialog from properties set before build(). A vertical LinearLayout gets an
 * optional body view, then one row per entry in items, each preceded by a thin light gray
 * separator, then a thick gray separator and a bold cancel row. An item row shows its text, or an
 * image instead when IconResolver maps the text to a drawable. Clicking an item calls
 * itemClickListener with its index, and clicking cancel calls cancelListener; both then dismiss
 * the sheet. Each build() call creates a new dialog and new views.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import park.princeton.R

class BottomSheetBuilder(private val context: Context) {

    private val defaultItemListener: (BottomSheetDialog, Int) -> Unit = { _, _ -> }

    var title: String? = null
    var iconRes: Int? = null
    var bodyLayoutRes: Int? = R.layout.view_basic_alert
    var itemLayoutRes: Int? = R.layout.view_menu_item_centered
    var body: String? = null
    var subtitle: String? = null
    var items: List<String> = emptyList()
    /**
     * Receives the sheet and the zero-based index of the clicked entry in items. The sheet is
     * dismissed after the listener returns, so the listener need not dismiss it.
     */
    var itemClickListener: (BottomSheetDialog, Int) -> Unit = defaultItemListener
    var cancelListener: (BottomSheetDialog) -> Unit = { _ -> }

    fun build(): BottomSheetDialog {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        val sheet = BottomSheetDialog(context).apply {
            setContentView(layout)
        }

        val inflater =  LayoutInflater.from(context)

        // Setting bodyLayoutRes to null skips the body view, and with it the icon, title, body and
        // subtitle.
        bodyLayoutRes?.let {
            val bodyView = inflater.inflate(it, layout, false).apply {
                layout.addView(this)
            }

            iconRes?.let {
                bodyView.findViewById<ImageView>(R.id.icon).apply {
                    setImageResource(it)
                }
            }

            bodyView.findViewById<TextView>(R.id.titleTextView)?.apply {
                text = title
            }
            // When the layout has a body text view but body is null, the view is hidden rather
            // than left empty; the subtitle below follows the same rule.
            bodyView.findViewById<TextView>(R.id.bodyTextView).apply {
                this?.let {
                    body?.let {
                        text = it
                    } ?: run {
                        visibility = View.GONE
                    }
                }
            }
            bodyView.findViewById<TextView>(R.id.subTitleTextView).apply {
                this?.let {
                    subtitle?.let {
                        text = it
                    } ?: run {
                        visibility = View.GONE
                    }
                }
            }
        }
        // A separator is added before every item, so the first row is also set apart from the
        // body; heights are in pixels.
        items.forEachIndexed { index, item ->
            val separator = View(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2
                )
                setBackgroundColor(Color.LTGRAY)
                layout.addView(this)
            }

            val itemLayout =  itemLayoutRes?.let {
                inflater.inflate(it, layout, false)
            }

            val itemTitleTextView = itemLayout?.findViewById<TextView>(R.id.title)
            val itemTitleImageView = itemLayout?.findViewById<ImageView>(R.id.image)

            itemTitleTextView?.text = item

            // Only the drawable half of the pair is used. A match hides the text and shows the
            // image; otherwise the text is shown and the image hidden.
            IconResolver().resolveIcon(item).run {
                second?.let {
                    itemTitleTextView?.visibility = View.GONE
                    itemTitleImageView?.visibility = View.VISIBLE
                    itemTitleImageView?.setImageResource(it)
                } ?: run {
                    itemTitleTextView?.visibility = View.VISIBLE
                    itemTitleImageView?.visibility = View.GONE
                }
            }


            itemLayout?.setOnClickListener { onItemClick(sheet, index, it) }
            layout.addView(itemLayout)
        }
        val buttonSeparator = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                20
            )
            setBackgroundColor(Color.GRAY)
            layout.addView(this)
        }

        // The cancel row always uses the centered item layout, whatever itemLayoutRes is set to.
        val cancel = inflater.inflate(R.layout.view_menu_item_centered, layout, false)

        cancel.findViewById<TextView>(R.id.title).apply {
            text = context.getString(R.string.cancel)
            setTypeface(typeface, Typeface.BOLD)
        }

        cancel.setOnClickListener { onCancelClick(sheet, it) }.also {
            layout.addView(cancel)
        }
        return sheet
    }

    private fun onItemClick(bottomSheet: BottomSheetDialog, index: Int, view: View) {
        itemClickListener(bottomSheet, index)
        bottomSheet.dismiss()
    }

    private fun onCancelClick(bottomSheet: BottomSheetDialog, view: View) {
        cancelListener(bottomSheet)
        bottomSheet.dismiss()
    }

    inner class IconResolver() {
        /**
         * Compares the item against the paypal and google_pay string resources, so the match
         * follows the current locale. Any other text maps to null.
         */
        fun resolveIcon(item: String):Pair<String, Int?> {
            return when(item) {
                context.getString(R.string.paypal) -> {
                    item to R.drawable.ic_paypal_full_name
                }
                context.getString(R.string.google_pay) -> {
                    item to  R.drawable.ic_google_pay_gpay_logo
                }
                else -> {
                    item to null
                }
            }
        }
    }
}
