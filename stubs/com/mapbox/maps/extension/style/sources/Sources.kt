// Stand-in for the Mapbox Maps SDK v10 style sources extension (com.mapbox.maps.extension.style.
// sources: Source, Style.addSource/getSource/getSourceAs). Not served here. As in the real style,
// adding a second source under an id already in use fails.
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

abstract class Source(val sourceId: String)

fun Style.addSource(source: Source) {
    check(source.sourceId !in sources) { "Add source failed: source ${source.sourceId} already exists" }
    sources[source.sourceId] = source
}

fun Style.getSource(sourceId: String): Source? = sources[sourceId]

inline fun <reified T : Source> Style.getSourceAs(sourceId: String): T? = getSource(sourceId) as? T
