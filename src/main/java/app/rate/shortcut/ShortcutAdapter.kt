/*
 * Shows rate shortcuts as a list of labelled buttons and highlights the one whose duration equals
 * the duration set from outside. A click only publishes the tapped shortcut to updateSubject. The
 * highlight moves only when setSelectedDuration is called, which finds the matching row again and
 * notifies just the old and new rows.
 */
package app.rate.shortcut

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ShortcutItemBinding
import app.ui.DiffListAdapter
import io.parking.core.data.rate.Rate
import park.princeton.R

class ShortcutAdapter(private val context: Context) :
    DiffListAdapter<Rate.Shortcut, Rate.Shortcut>() {

    /**
     * Position of the highlighted row, or null when no row's duration matches selectedDuration.
     */
    private var selectedIndex: Int? = 0
    private var selectedDuration: Long? = null

    @Suppress("ProtectedInFinal")
    override fun areContentsTheSame(
        oldItem: Rate.Shortcut,
        newItem: Rate.Shortcut
    ) = oldItem == newItem


    /**
     * Row identity is the duration alone, so two shortcuts with equal durations are matched as the
     * same row.
     */
    @Suppress("ProtectedInFinal")
    override fun areItemsTheSame(
        oldItem: Rate.Shortcut,
        newItem: Rate.Shortcut
    ) = oldItem.duration == newItem.duration

    fun resetSelection() {
        selectedIndex = null
        updateSelection()
    }

    private fun updateSelection() {
        // Update indexes
        if (selectedIndex == null) refresh()
        // Example: with durations [15, 30, 60] and selectedDuration changing from 30 to 60,
        // oldIndex is 1 and the new index is 2, so rows 1 and 2 are redrawn. If several rows share
        // the duration, the last one wins.
        val oldIndex = selectedIndex
        selectedIndex = null
        items?.forEachIndexed { i: Int, shortcut: Rate.Shortcut ->
            if (shortcut.duration != null && shortcut.duration == selectedDuration)
                selectedIndex = i
        }
        if (oldIndex == selectedIndex) return

        // Apply UI change
        if (oldIndex != null) notifyItemChanged(oldIndex)
        if (selectedIndex != null) notifyItemChanged(selectedIndex!!)
    }

    private fun applyItemStyle(binding: ShortcutItemBinding, shortcut: Rate.Shortcut) {
        // A null duration is never highlighted, even when selectedDuration is also null.
        if (shortcut.duration != null && shortcut.duration == selectedDuration) {
            binding.shortcutName.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, accentColor)
            )
            binding.shortcutName.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            binding.shortcutName.backgroundTintList = null
            binding.shortcutName.setTextColor(ContextCompat.getColor(context, accentColor))
        }
    }

    inner class ShortcutViewHolder(private val binding: ShortcutItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(shortcut: Rate.Shortcut) {
            binding.root.setOnClickListener { onShortcutClicked(shortcut, it) }
            binding.shortcutName.text = shortcut.label
            applyItemStyle(binding, shortcut)
        }

        /**
         * Only emits the shortcut; the highlight stays put until setSelectedDuration is called.
         */
        private fun onShortcutClicked(shortcut: Rate.Shortcut, view: View) {
            updateSubject.onNext(shortcut)
        }
    }

    fun setSelectedDuration(duration: Long?) {
        // Setting the same duration again does nothing, so rows are not redrawn for no reason.
        if (selectedDuration == duration) return
        selectedDuration = duration
        updateSelection()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        return ShortcutViewHolder(
            ShortcutItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions past the end of items, or a null items list, bind nothing.
        items?.getOrNull(position)?.let {
            if (holder is ShortcutViewHolder) {
                holder.bind(it)
            }
        }
    }
}
