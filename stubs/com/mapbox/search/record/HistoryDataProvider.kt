// Stand-in for com.mapbox.search.record.HistoryDataProvider (Mapbox Search SDK, not served): the
// places the user picked from searches, newest first, kept in memory up to the limit the SDK was
// initialised with. getAll answers on the main thread, as the SDK does.
package com.mapbox.search.record

import android.os.Handler
import android.os.Looper
import com.mapbox.search.CompletionCallback
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchResultType

class HistoryDataProvider internal constructor(private val limit: () -> Int) {
    private val handler = Handler(Looper.getMainLooper())
    private val records = ArrayList<HistoryRecord>()

    fun getAll(callback: CompletionCallback<List<HistoryRecord>>) {
        val all = synchronized(records) { records.toList() }
        handler.post { callback.onComplete(all) }
    }

    internal fun add(place: SearchResult) {
        val record = HistoryRecord(
            id = place.id,
            name = place.name,
            descriptionText = place.descriptionText,
            coordinate = place.coordinate,
            address = place.address,
            makiIcon = null,
            categories = null,
            metadata = null,
            searchResultType = SearchResultType.ADDRESS,
            routablePoints = null,
            timestamp = System.currentTimeMillis(),
        )
        synchronized(records) {
            records.removeAll { it.id == record.id }
            records.add(0, record)
            while (records.size > limit()) records.removeAt(records.size - 1)
        }
    }
}
