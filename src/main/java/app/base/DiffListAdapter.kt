/*
 * Backs a RecyclerView adapter with AsyncListDiffer, so list submissions are diffed and reported
 * as fine-grained item notifications. A fixed offset shifts every list position, so the first
 * offset adapter positions are not backed by list items. getItem, getItemCount and the update
 * callback all apply that same shift so positions stay consistent. Subclasses push values into
 * mutableItems, and outside code observes them through items.
 */
package app.base

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class DiffListAdapter<T : Any, VH : ViewHolder>(
  private val diffCallback: ItemCallback<T>,
  private val offset: Int = 0
): Adapter<VH>() {

  protected val mutableItems: PublishSubject<T> = PublishSubject.create()
  val items: Observable<T> = mutableItems

  private val differ by lazy {
    AsyncListDiffer(
      OffsetUpdateCallback(adapter = this, offset = offset),
      AsyncDifferConfig.Builder<T>(diffCallback).build()
    )
  }

  /**
   * Maps an adapter position back to a list index by subtracting offset: with offset 1, position 3
   * reads currentList[2].
   */
  fun getItem(position: Int): T? {
    val items = differ.currentList
    return items[position - offset]
  }

  open fun submitList(list: List<T>?) {
    differ.submitList(list)
  }

  /**
   * Counts the offset slots plus the list, so with offset 1 and five items the adapter reports
   * six.
   */
  override fun getItemCount(): Int {
    return differ.currentList.size + offset
  }

  /**
   * An [ListUpdateCallback] that proxies updates to an [Adapter] and can be instructed to
   * fire events with an offset by an initial adapter position.
   */
  private class OffsetUpdateCallback(
    private val adapter: Adapter<*>,
    private val offset: Int
  ) : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
      adapter.notifyItemRangeInserted(offsetPosition(position), count)
    }

    override fun onRemoved(position: Int, count: Int) {
      adapter.notifyItemRangeRemoved(offsetPosition(position), count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
      adapter.notifyItemMoved(offsetPosition(fromPosition),
        offsetPosition(toPosition))
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
      adapter.notifyItemRangeChanged(offsetPosition(position), count,
        payload)
    }

    /**
     * Offsets [position] by [offset].
     */
    fun offsetPosition(position: Int) = position + offset
  }
}
