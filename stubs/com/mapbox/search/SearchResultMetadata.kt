// Stand-ins for com.mapbox.search.ImageInfo and com.mapbox.search.SearchResultMetadata (Mapbox
// Search SDK, not served): a place's photos, opening hours and parking capacity, as the DAOs in
// app/place/dto store them.
package com.mapbox.search

import com.mapbox.search.metadata.Capacity
import com.mapbox.search.metadata.OpeningHours

/** A photo of a place: where to load it and its size in pixels. */
data class ImageInfo(val url: String, val width: Int, val height: Int)

data class SearchResultMetadata(
    val openHours: OpeningHours?,
    val primaryPhotos: List<ImageInfo>?,
    val capacity: Capacity?
)
