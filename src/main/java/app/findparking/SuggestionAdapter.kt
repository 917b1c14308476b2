/*
 * Shows address search suggestions and also defines the place row holder that
 * HeaderedSuggestionAdapter reuses. Each bound row gets a click action, and for this adapter that
 * action emits the row's SearchSuggestion to subscribers of items. Rows match by suggestion id and
 * are redrawn only when the name or address text changes.
 */
package app.findparking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.DiffListAdapter
import app.databinding.SearchSuggestionItemBinding
import com.mapbox.search.result.SearchSuggestion

/**
 * The address search suggestions, each as its name over its address. A tap on a row emits its
 * suggestion through items.
 */
class SuggestionAdapter : DiffListAdapter<SearchSuggestion, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SuggestionViewHolder(SearchSuggestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If getItem finds no suggestion for this position, the holder keeps its previous content.
        val suggestion = getItem(position) ?: return
        (holder as SuggestionViewHolder).bind(suggestion.name, suggestion.descriptionText) {
            mutableItems.onNext(suggestion)
        }
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) =
                oldItem.id == newItem.id

            // Only the two displayed fields are compared, so a change in any other field of a
            // suggestion does not rebind its row.
            override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion) =
                oldItem.name == newItem.name && oldItem.descriptionText == newItem.descriptionText
        }
    }
}

/** One place row: the name over the address line (hidden when there is none). */
internal class SuggestionViewHolder(private val binding: SearchSuggestionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(name: String, address: String?, onClick: () -> Unit) {
        binding.suggestionName.text = name
        // A null address shows as empty text and hides the line, so recycled rows do not keep a
        // previous address.
        binding.suggestionAddress.text = address.orEmpty()
        binding.suggestionAddress.visibility =
            if (address.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Each bind replaces the listener, so a recycled holder always fires the action for the
        // item it currently shows.
        binding.root.setOnClickListener { onClick() }
    }
}
