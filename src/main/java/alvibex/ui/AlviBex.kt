/*
 * A horizontal picker view. It inflates a binding that holds a title text switcher and a
 * RecyclerView, attaches a horizontal LinearLayoutManager with a PickerScrollListener, and reads
 * the title and switch animations from styled attributes. Items set through items or updateItems
 * reach the adapter via refresh(). The scroll listener calls the notify methods, which forward to
 * the listener. It also writes firstVisibleIndex and lastVisibleIndex, which hold the visible
 * range from the previous scroll event. Anything the adapter's updates stream emits is forwarded
 * to onItemPicked.
 */
package alvibex.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.LinearLayoutManager
import app.StyleableIds
import app.databinding.AlviBexBinding
import app.ui.DiffListAdapter
import park.princeton.R

/**
 * X is the item type, T the adapter that shows X and L the listener that receives X callbacks.
 */
abstract class AlviBex<X, T : DiffListAdapter<X, X>, L : AlviBex.PickerListener<in X>> @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : RelativeLayout(context, attrs) {

    /**
     * Every callback has an empty default body, so implementers override only the ones they need.
     */
    interface PickerListener<in X> {
        fun onItemChosen(item: X) {}

        fun onLastItem() {}

        fun onItemPicked(item: X) {}

        fun onFirstItem() {}

        fun onCenterItem() {}

        fun onSelectionCleared() {}
    }

    /**
     * The binding is inflated without a parent and then added as a child, so its root sits inside
     * this RelativeLayout.
     */
    var viewAlviBexBinding: AlviBexBinding = AlviBexBinding.inflate(LayoutInflater.from(context)).also { addView(it.root) }

    var title: String? = null
        set(value) {
            // The text is set only when the value changes, so assigning the same title does not
            // replay the switch animation.
            if (field != value) {
                field = value
                viewAlviBexBinding.titleTextSwitcher.setText(value)
            }
        }

    @SuppressLint("CheckResult")
    var adapter: T? = null
        set(value) {
            field = value
            // Each assigned adapter gets a subscription. The lambda reads listener when an item is
            // emitted, so a listener assigned after the adapter still receives onItemPicked.
            value?.updates?.subscribe { listener?.onItemPicked(it) }
        }

    open var listener: L? = null

    /**
     * Assigning a list calls refresh(), which subclasses may override to filter before submitting.
     */
    var items: List<X> = ArrayList()
        set(value) {
            field = value
            refresh()
        }

    /**
     * -1 means no range has been recorded yet. PickerScrollListener compares against these values
     * and overwrites them after every scroll event.
     */
    internal var firstVisibleIndex: Int = -1
    internal var lastVisibleIndex: Int = -1

    private val viewFactory = ViewSwitcher.ViewFactory { createTextView() }

    init {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewAlviBexBinding.recyclerView.let { v ->
            v.setLayoutManager(layoutManager)
            v.addOnScrollListener(PickerScrollListener(layoutManager, this as AlviBex<Any, DiffListAdapter<Any, Any>, PickerListener<Any>>))
        }

        context.theme.obtainStyledAttributes(attrs, StyleableIds.alviBex, 0, 0).apply {
            try {

                // The factory must be set before title is assigned, because setText on the
                // switcher needs the TextViews the factory creates.
                viewAlviBexBinding.titleTextSwitcher.setFactory(viewFactory)

                // Attribute index 0 yields null when it is absent. The setter then sees no change
                // from null and leaves the switcher untouched.
                title = getString(0)

                // Indices 1 and 2 fall back to the platform fade animations when unset.
                val inAnim = getResourceId(1, android.R.anim.fade_in)
                val outAnim = getResourceId(2, android.R.anim.fade_out)

                val animIn = AnimationUtils.loadAnimation(context, inAnim)
                val animOut = AnimationUtils.loadAnimation(context, outAnim)

                viewAlviBexBinding.titleTextSwitcher.setInAnimation(animIn)
                viewAlviBexBinding.titleTextSwitcher.setOutAnimation(animOut)
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                recycle()
            }
        }
    }

    open fun setDuration(duration: Long) {}

    private fun createTextView(): View {
        val t = TextView(context)
        // getDimension returns pixels, and setTextSize reads its argument as sp. Dividing by
        // density converts the value: 24 px at density 2 gives 12.
        t.setTextSize(resources.getDimension(R.dimen.small_text) / resources.displayMetrics.density)
        return t
    }

    /**
     * This does nothing unless a view holder for that position is currently laid out.
     */
    fun clickItem(index: Int) {
        viewAlviBexBinding.recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.performClick()
    }

    /**
     * The accent is set before items, because assigning items triggers refresh and the submit then
     * uses the new accent.
     */
    fun updateItems(items: List<X>, commercial: Boolean) {
        adapter?.setCommercialAccent(commercial)
        this.items = items
    }

    open fun refresh() {
        adapter?.submitList(items)
    }

    open fun notifyFirstSelected() {
        listener?.onFirstItem()
    }

    open fun notifyLastSelected() {
        listener?.onLastItem()
    }

    open fun notifyCentered() {
        listener?.onCenterItem()
    }

    open fun notifyItemSelected(item: X) {
        listener?.onItemChosen(item)
    }
}
