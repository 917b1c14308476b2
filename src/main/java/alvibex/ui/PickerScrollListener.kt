/*
 * Turns scroll events into picker callbacks. It compares the fully visible first and last
 * positions with the range stored on the picker from the previous event, then stores the new
 * range.
 */
package alvibex.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DiffListAdapter

internal class PickerScrollListener(private val layoutManager: LinearLayoutManager,
                                    private val picker: AlviBex<Any, DiffListAdapter<Any, Any>, AlviBex.PickerListener<Any>>) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, x: Int, y: Int) {

        val lastIndex = layoutManager.findLastCompletelyVisibleItemPosition()
        val firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition()

        picker.adapter?.let {

            // Reaching the end takes priority over the start, and any other change of range
            // reports notifyFirstSelected. With 10 items and last position 9, notifyLastSelected
            // fires. When nothing is fully visible both positions are -1, so an empty adapter
            // (itemCount 0) also matches here.
            if (lastIndex == it.itemCount - 1) {
                picker.notifyLastSelected()
            } else if (firstIndex == 0) {
                picker.notifyCentered()
            } else {
                if (lastIndex != picker.lastVisibleIndex || firstIndex != picker.firstVisibleIndex) {
                    picker.notifyFirstSelected()
                }
            }

            if (firstIndex != picker.firstVisibleIndex) {
                // The item is read from the adapter's items, and getOrNull returns nothing for -1
                // or an out-of-range position.
                picker.adapter?.items?.getOrNull(firstIndex)?.let { picker.notifyItemSelected(it) }
            }
        }

        // remember the visible range for the next scroll event
        picker.firstVisibleIndex = firstIndex
        // The range is stored even when the picker has no adapter.
        picker.lastVisibleIndex = lastIndex
    }
}
