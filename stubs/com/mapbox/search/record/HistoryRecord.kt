// Stand-in for com.mapbox.search.record.HistoryRecord (Mapbox Search SDK, not served): a place the
// user searched for, kept in the search history. Shaped as app/place/dto/HistoryRecordDao builds
// and reads it.
package com.mapbox.search.record

import com.mapbox.geojson.Point
import com.mapbox.search.SearchResultMetadata
import com.mapbox.search.result.RoutablePoint
import com.mapbox.search.result.SearchAddress
import com.mapbox.search.result.SearchResultType

data class HistoryRecord(
    val id: String,
    val name: String,
    val descriptionText: String?,
    val coordinate: Point?,
    val address: SearchAddress?,
    val makiIcon: String?,
    val categories: List<String>?,
    val metadata: SearchResultMetadata?,
    val searchResultType: SearchResultType,
    val routablePoints: List<RoutablePoint>?,
    val timestamp: Long
)
