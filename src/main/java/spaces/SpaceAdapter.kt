/*
 * Binds spaces into picker cards that show each space's number. A tap on a card emits that card's
 * current space to updateSubject.
 */
package spaces

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SpacePickerItemBinding
import app.ui.DiffListAdapter
import io.parking.core.data.space.Space

/**
 * The space picker's cards, one per space with its number; a tap reports the space on [updates].
 */
class SpaceAdapter : DiffListAdapter<Space, Space>() {

    /**
     * A matching id means the same space, so the diff keeps the card and only rebinds it.
     */
    override fun areItemsTheSame(oldItem: Space, newItem: Space) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Space, newItem: Space) = oldItem == newItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SpaceViewHolder(SpacePickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound when items is null or the position is past its end.
        val space = items?.getOrNull(position) ?: return
        (holder as SpaceViewHolder).bind(space)
    }

    inner class SpaceViewHolder(private val binding: SpacePickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private lateinit var space: Space

        init {
            // The listener is set once per holder and sends whichever space was bound last; bind
            // runs before the card can be tapped.
            binding.root.setOnClickListener { updateSubject.onNext(space) }
        }

        fun bind(space: Space) {
            this.space = space
            binding.titleTextView.text = space.number
            binding.cardView.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, accentColor))
        }
    }
}
