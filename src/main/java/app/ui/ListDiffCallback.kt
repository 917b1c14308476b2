/*
 * Adapts DiffListAdapter's item checks to DiffUtil by comparing the adapter's current items with a
 * new list, position by position. Positions outside either list, or a null old list, count as
 * different.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

internal class ListDiffCallback<T, E> constructor(
    private val adapter: DiffListAdapter<T, E>,
    private val newItems: List<T>, private val oldItems: List<T>?
) :
    DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItems == null) {
            return false
        }
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        return if (oldItem == null || newItem == null) {
            false
        } else adapter.areItemsTheSame(oldItem, newItem)

    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItems == null) {
            return false
        }
        val oldItem = oldItems.getOrNull(oldItemPosition)
        val newItem = newItems.getOrNull(newItemPosition)
        return if (oldItem == null || newItem == null) {
            false
        } else adapter.areContentsTheSame(oldItem, newItem)

    }

    /**
     * Reads the adapter's count, which still reflects the old items because DiffListAdapter swaps
     * them only after the diff finishes.
     */
    override fun getOldListSize(): Int {
        return adapter.itemCount
    }

    /**
     * Uses sizeOf so that a subclass's counting rule applies to both lists.
     */
    override fun getNewListSize(): Int {
        return adapter.sizeOf(newItems)
    }
}
