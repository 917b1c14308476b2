/*
 * Outer list adapter in which each LorvoTorItem becomes a row holding its own nested RecyclerView.
 * That nested list is backed by a SessionListAdapter built from the item's sessions, subjects and
 * view model. The suggestedParking flag decides whether the nested list scrolls vertically with no
 * end spacing or horizontally with spacing after the last entry. The item's status decides whether
 * a title is shown and whether the row fills its parent's height. Every nested list shares one
 * view pool, so session views can be reused across rows.
 */
package app.lorvotor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.ActiveSessionChildItemBinding
import app.session.ui.setMatchParentHeight
import app.ui.spacing.SpacingOnLastDecoration
import park.princeton.R

class LorvoTorAdapter(
    private val activityContext: Context,
    private val suggestedParking: Boolean
) : DiffListAdapter<LorvoTorItem, LorvoTorAdapter.LorvoTorViewHolder>(
    diffCallback
) {

    /**
     * Shared by every child RecyclerView that this adapter binds.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: LorvoTorViewHolder, position: Int) {
        // Rows whose item is null are left unbound.
        val item = getItem(position) ?: return

        // Spacing comes from the dimension resource only when suggestedParking is false. Otherwise
        // it is 0, and it also falls back to 0 when the resources are null.
        val spacingValue = if (!suggestedParking) {
            holder.childRecyclerView.resources?.getDimension(R.dimen.history_list_item_space) ?: 0f
        } else {
            0f
        }
        val itemDecoration = SpacingOnLastDecoration(spacingValue.toInt())
        holder.childRecyclerView.addItemDecoration(itemDecoration)

        // statuses whose section shows its title
        if (item.status == 2 || item.status == 3
            || item.status == 6 || item.status == 7) {
            holder.titleView.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.titleView.text = item.title
            holder.itemContainer.setMatchParentHeight(false)
            holder.childRecyclerView.removeItemDecoration(itemDecoration)
        } else {
            holder.titleView.visibility = View.GONE
            holder.itemContainer.setMatchParentHeight(true)
            holder.childRecyclerView.addItemDecoration(itemDecoration)
        }

        // Despite its name, this holds a LinearLayoutManager: vertical when suggestedParking is
        // true, horizontal otherwise.
        val spanCount = if (suggestedParking) {
            LinearLayoutManager(
                holder.childRecyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
        } else {
            LinearLayoutManager(
                holder.childRecyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }

        // Prefetch applies to a RecyclerView nested inside another one. Here 4 child views are
        // prepared ahead while the outer row scrolls into view.
        spanCount.initialPrefetchItemCount = 4

        holder.childRecyclerView.layoutManager = spanCount

        // A new child adapter is created on every bind, so the row always shows the current item's
        // sessions and subjects.
        holder.childRecyclerView.adapter = SessionListAdapter(
            item.status,
            activityContext,
            suggestedParking,
            item.sessions,
            item.title,
            item.viewModel,
            item.clickSubject,
            item.timeSubject,
            item.savedStatusSubject,
            item.savedSessions
        )

        holder.childRecyclerView.setRecycledViewPool(recycledViewPool)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LorvoTorViewHolder {
        val root = ActiveSessionChildItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LorvoTorViewHolder(root)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<LorvoTorItem>() {
            override fun areItemsTheSame(oldItem: LorvoTorItem, newItem: LorvoTorItem): Boolean {
                // Treats rows as the same item when the status and session count match. Two null
                // session lists also match. For example, status 2 with 3 sessions followed by
                // status 2 with 4 sessions counts as a removal plus an insertion, not a change.
                return ((oldItem.status == newItem.status)
                        && (oldItem.sessions?.size == newItem.sessions?.size))
            }

            override fun areContentsTheSame(oldItem: LorvoTorItem, newItem: LorvoTorItem): Boolean {
                // Content equality relies on LorvoTorItem's equals.
                return oldItem == newItem
            }

        }
    }

    /**
     * Holds the nested list, the title and the container from the inflated child item binding.
     */
    class LorvoTorViewHolder(activeSessionChildItemBinding: ActiveSessionChildItemBinding) :
        RecyclerView.ViewHolder(activeSessionChildItemBinding.root) {
        val childRecyclerView: RecyclerView = activeSessionChildItemBinding.sessionChild

        val titleView: TextView = activeSessionChildItemBinding.textView

        val itemContainer: ConstraintLayout = activeSessionChildItemBinding.activeSessionView
    }

}
