/*
 * A card-style search field that adds its inflated layout as a child and exposes the typed text as
 * a debounced stream. The clear button empties the text, and that change reaches the stream, which
 * shows or hides the same button.
 */
package io.parking.core.ui.widgets.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.cardview.widget.CardView
import com.jakewharton.rxbinding2.widget.textChanges
import app.databinding.SearchBarBinding
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SearchBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {
    private val viewSearchBarBinding = SearchBarBinding.inflate(LayoutInflater.from(context))

    // The setter only wires the back button; the value itself is not stored.
    var onBackPress: (() -> Unit)? = null
        set(value) {
            viewSearchBarBinding.backButton.setOnClickListener { value?.invoke() }
        }
    /**
     * This is the quiet window for debounce in queryString. A keystroke inside it drops the
     * earlier pending value.
     */
    private var milliseconds: Long = 100

    init {
        addView(viewSearchBarBinding.root)

        viewSearchBarBinding.clearButton.setOnClickListener { viewSearchBarBinding.searchTerm.text?.clear() }
    }

    /**
     * Each call builds a new chain, so the clear button's visibility updates only while a
     * subscriber exists. textChanges emits the current text on subscribe, which hides the button
     * at once for an empty field. Visibility reacts before debounce, but the string waits 100 ms
     * of quiet.
     */
    fun queryString(): Observable<String> {
        return viewSearchBarBinding.searchTerm.textChanges()
            .doOnNext { text ->
                if (text.toString().isEmpty()) {
                    viewSearchBarBinding.clearButton.visibility = View.INVISIBLE
                } else {
                    viewSearchBarBinding.clearButton.visibility = View.VISIBLE
                }
            }
            .map { charSequence ->
                val text = charSequence.toString()
                if (text.isEmpty()) "" else text
            }.debounce(
                milliseconds, TimeUnit.MILLISECONDS
            )
    }
}
