/*
 * Adds text filtering to the picker. filter() stores exactMatchOnly and then assigns filterText,
 * whose setter runs refresh() at once. refresh() submits either the full list or the result of the
 * subclass's filterItems. It then reports the item at the first visible position through
 * notifyItemSelected.
 */
package alvibex.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.DiffListAdapter

abstract class FilterableAlviBex<X, T : DiffListAdapter<X, X>, L : AlviBex.PickerListener<in X>> @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : AlviBex<X, T, L>(context, attrs), Filterable {

    var filterText: String? = null
        set(value) {
            field = value
            refresh()
        }

    var exactMatchOnly: Boolean = false

    /**
     * The flag is stored before filterText, because assigning filterText refreshes right away and
     * filterItems may read exactMatchOnly.
     */
    override fun filter(text: String, exactMatchOnly: Boolean) {
        this.exactMatchOnly = exactMatchOnly
        filterText = text
    }

    @Suppress("UNCHECKED_CAST")
    override fun refresh() {

        var itemsToAdapt: List<X>? = items

        // A null or empty filter submits the unfiltered list.
        if (filterText != null && filterText!!.isNotEmpty() && items != null) {
            itemsToAdapt = filterItems(itemsToAdapt, filterText!!)
        }

        this.adapter?.submitList(itemsToAdapt)

        // notify about the item at the layout manager's current position in the shown list
        itemsToAdapt?.getOrNull((viewAlviBexBinding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())?.let { notifyItemSelected(it) }
    }


    /**
     * This may receive null, and returning null submits a null list to the adapter.
     */
    abstract fun filterItems(items: List<X>?, filterText: String?): List<X>?
}
