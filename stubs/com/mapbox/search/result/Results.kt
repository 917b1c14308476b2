// Stand-ins for com.mapbox.search.result.SearchAddress, SearchResultType and RoutablePoint (Mapbox
// Search SDK, not served), as app/place/dto stores them with a history record.
package com.mapbox.search.result

import com.mapbox.geojson.Point

data class SearchAddress(
    val houseNumber: String?,
    val street: String?,
    val place: String?,
    val region: String?,
    val postcode: String?,
    val country: String?
)

/** What kind of thing a search result is. */
enum class SearchResultType { ADDRESS, POI, COUNTRY, REGION, PLACE, DISTRICT, LOCALITY, NEIGHBORHOOD, POSTCODE }

/** A point by which a place can be reached (an entrance), with its name. */
data class RoutablePoint(val point: Point, val name: String)
