// Stand-ins for com.mapbox.search.result.SearchResult and SearchSuggestion (Mapbox Search SDK, not
// served): a place found by a search, and a suggestion the user picks to resolve it.
package com.mapbox.search.result

import com.mapbox.geojson.Point
import com.mapbox.search.RequestOptions

/** A place: its name, the address line shown under it, its address and where it is. */
data class SearchResult(
    val id: String,
    val name: String,
    val descriptionText: String?,
    val address: SearchAddress?,
    val coordinate: Point?,
)

data class SearchSuggestion(
    val id: String,
    val name: String,
    val descriptionText: String?,
    val address: SearchAddress?,
    val requestOptions: RequestOptions,
)
