/*
 * Shows recent search places as a list that starts with one title row. Position 0 is always the
 * header, and every later position is a HistoryRecord from the submitted list. The base adapter is
 * given offset 1 to match that layout. Binding a place row hands SuggestionViewHolder a click
 * action that emits the record to subscribers of items.
 */
package app.findparking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.ListHeaderBinding
import app.databinding.SearchSuggestionItemBinding
import com.mapbox.search.record.HistoryRecord

/**
 * The places the user picked from earlier searches, under a header row with the given title. A tap
 * on a place emits it through items.
 */
class HeaderedSuggestionAdapter(
    private val header: String,
) : DiffListAdapter<HistoryRecord, RecyclerView.ViewHolder>(DIFF_CALLBACK, offset = 1) {

    /**
     * Only position 0 is the header. An empty list still has this header row.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_PLACE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(ListHeaderBinding.inflate(inflater, parent, false))
        } else {
            SuggestionViewHolder(SearchSuggestionItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.binding.headerText.text = header
            return
        }
        // If getItem finds no record for this position, the row is left as it was bound before.
        val place = getItem(position) ?: return
        (holder as SuggestionViewHolder).bind(place.name, place.descriptionText) {
            // The emitted value is the HistoryRecord itself, not its name, so subscribers get the
            // full record.
            mutableItems.onNext(place)
        }
    }

    private class HeaderViewHolder(val binding: ListHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PLACE = 1

        /**
         * Rows match by record id. A record with the same id but any changed field is rebound,
         * because contents compare by equals.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HistoryRecord>() {
            override fun areItemsTheSame(oldItem: HistoryRecord, newItem: HistoryRecord) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: HistoryRecord, newItem: HistoryRecord) =
                oldItem == newItem
        }
    }
}
