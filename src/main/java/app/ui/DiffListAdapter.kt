/*
 * Keeps a RecyclerView's list in step with new lists by diffing them off the main thread and
 * applying the result. submitList and refresh append to pendingUpdates and start work only when
 * the queue was empty. The queue head is always the update in progress; processNextUpdate removes
 * it and starts the next, so updates apply strictly in order. Subclasses supply the identity and
 * content checks that ListDiffCallback uses.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.AsyncTask
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import park.princeton.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Queue

abstract class DiffListAdapter<T, E> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val updateSubject: PublishSubject<E> = PublishSubject.create()
    val updates: Observable<E> = updateSubject
    /**
     * Yields a color resource id, not a color, chosen by the flag from setCommercialAccent.
     */
    protected val accentColor
        get() = if (commercialAccent) R.color.commercialAccent else R.color.accent

    var items: List<T>? = null
        private set
    // Updates are applied one at a time; later ones wait here until the current one is done.
    private var pendingUpdates: Queue<PendingUpdate> = ArrayDeque()
    private var commercialAccent = false

    private inner class PendingUpdate constructor(val items: List<T>?, val type: UpdateType)

    private enum class UpdateType {
        DATA, REFRESH
    }

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean

    open fun sizeOf(list: List<T>?): Int {
        return list?.size ?: 0
    }

    fun refresh() {
        val pendingUpdate = PendingUpdate(null, UpdateType.REFRESH)
        pendingUpdates.add(pendingUpdate)
        // A queue longer than one means an update is still running, so this one waits for
        // processNextUpdate.
        if (pendingUpdates.size > 1) {
            return
        }
        dispatchUpdate(pendingUpdate)
    }

    fun submitList(items: List<T>?) {
        var itemsToDiff = items

        // Null becomes an empty list, so a DATA update clears the items rather than being skipped.
        if (itemsToDiff == null) {
            itemsToDiff = ArrayList()
        }

        val pendingUpdate = PendingUpdate(itemsToDiff, UpdateType.DATA)
        pendingUpdates.add(pendingUpdate)

        if (pendingUpdates.size > 1) {
            return
        }
        dispatchUpdate(pendingUpdate)
    }

    fun setCommercialAccent(commercialAccent: Boolean) {
        this.commercialAccent = commercialAccent
    }

    override fun getItemCount(): Int {
        return sizeOf(items)
    }

    private fun processNextUpdate() {
        pendingUpdates.remove()
        if (pendingUpdates.size > 0) {
            dispatchUpdate(pendingUpdates.peek())
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun dispatchUpdate(pendingUpdate: PendingUpdate) {
        if (pendingUpdate.type == UpdateType.REFRESH) {
            notifyDataSetChanged()
            processNextUpdate()
            return
        }

        val newItems = pendingUpdate.items

        if (items == null && newItems == null) {
            processNextUpdate()
            return
        }
        // An empty list needs no diff: the items are replaced and the whole list is redrawn at
        // once.
        if (newItems == null || newItems.isEmpty()) {
            items = newItems
            notifyDataSetChanged()
            processNextUpdate()
        } else {
            // Captured before the background work, since items is replaced only in onPostExecute.
            // For example, submitting [a, b] after [a] diffs against [a] and inserts b.
            val oldItems = items
            object : AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                override fun doInBackground(vararg voids: Void): DiffUtil.DiffResult {
                    val diffCallback = ListDiffCallback(this@DiffListAdapter, newItems, oldItems)
                    return DiffUtil.calculateDiff(diffCallback)
                }

                override fun onPostExecute(diffResult: DiffUtil.DiffResult) {
                    items = newItems
                    diffResult.dispatchUpdatesTo(this@DiffListAdapter)
                    processNextUpdate()
                }
            }.execute()
        }
    }
}
