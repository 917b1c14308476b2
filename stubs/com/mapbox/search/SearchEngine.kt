// Stand-in for the Mapbox Search SDK's search engine (com.mapbox.search: SearchEngine, SearchOptions,
// SearchRequestTask, RequestOptions, ResponseInfo, SearchSuggestionsCallback,
// SearchSelectionCallback, CompletionCallback). Not served here. The engine answers from the places
// it is given (MapboxSearchSdk.setPlaces, a test hook): a query suggests the places whose name or
// address holds every word of it, ignoring case; selecting a suggestion resolves it to its place and
// adds that place to the search history. Answers come on the main thread after the request's
// debounce, as the SDK delivers them; a cancelled request answers nothing.
package com.mapbox.search

import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point
import com.mapbox.search.record.HistoryDataProvider
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion

/** Options of a search: how many suggestions at most, and how long to wait before searching (ms). */
class SearchOptions(
    val proximity: Point? = null,
    val limit: Int? = null,
    val requestDebounce: Int? = null,
)

/** The query and options a response answers. */
class RequestOptions(val query: String, val options: SearchOptions)

class ResponseInfo(val requestOptions: RequestOptions)

interface SearchSuggestionsCallback {
    fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo)
    fun onError(e: Exception)
}

interface SearchSelectionCallback : SearchSuggestionsCallback {
    fun onResult(suggestion: SearchSuggestion, result: SearchResult, responseInfo: ResponseInfo)
    fun onCategoryResult(suggestion: SearchSuggestion, results: List<SearchResult>, responseInfo: ResponseInfo)
}

interface CompletionCallback<T> {
    fun onComplete(result: T)
    fun onError(e: Exception)
}

/** A request on its way; cancel drops its answer. */
class SearchRequestTask internal constructor(private val handler: Handler) {
    private var answer: Runnable? = null

    internal fun answerAfter(delayMillis: Long, block: () -> Unit) {
        val runnable = Runnable {
            answer = null
            block()
        }
        answer = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        answer?.let { handler.removeCallbacks(it) }
        answer = null
    }
}

class SearchEngine internal constructor(
    private val places: () -> List<SearchResult>,
    private val history: HistoryDataProvider,
) {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * options.proximity is ignored in this stub, unlike the Mapbox Search SDK, which biases
     * results toward that point.
     */
    fun search(query: String, options: SearchOptions, callback: SearchSuggestionsCallback): SearchRequestTask {
        val task = SearchRequestTask(handler)
        val requestOptions = RequestOptions(query, options)
        task.answerAfter((options.requestDebounce ?: 0).toLong()) {
            val words = query.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            val suggestions = if (words.isEmpty()) emptyList() else places()
                .filter { place ->
                    val text = (place.name + " " + (place.descriptionText ?: "")).lowercase()
                    words.all { text.contains(it) }
                }
                .let { found -> options.limit?.let { found.take(it) } ?: found }
                .map { SearchSuggestion(it.id, it.name, it.descriptionText, it.address, requestOptions) }
            callback.onSuggestions(suggestions, ResponseInfo(requestOptions))
        }
        return task
    }

    fun select(suggestion: SearchSuggestion, callback: SearchSelectionCallback): SearchRequestTask {
        val task = SearchRequestTask(handler)
        task.answerAfter(0) {
            val place = places().firstOrNull { it.id == suggestion.id }
            if (place == null) {
                callback.onError(Exception("No place for suggestion ${suggestion.id}"))
            } else {
                history.add(place)
                callback.onResult(suggestion, place, ResponseInfo(suggestion.requestOptions))
            }
        }
        return task
    }
}

/** The SDK's data providers. */
class ServiceProvider internal constructor(private val history: HistoryDataProvider) {
    fun historyDataProvider(): HistoryDataProvider = history
}
