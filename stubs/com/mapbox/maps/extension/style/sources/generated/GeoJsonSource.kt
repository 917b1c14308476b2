// Stand-in for com.mapbox.maps.extension.style.sources.generated.GeoJsonSource of the Mapbox Maps
// SDK v10 (not served here). It holds the features it is given: a FeatureCollection, one Feature,
// or GeoJSON text (a collection, a feature or a geometry; other text, such as a URL, is not
// fetched and leaves it empty). The cluster settings are kept; no clusters are formed.
package com.mapbox.maps.extension.style.sources.generated

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource private constructor(builder: Builder) : Source(builder.sourceId) {
    internal var features: List<Feature> = builder.features
        private set
    val cluster: Boolean = builder.cluster
    val clusterMaxZoom: Long? = builder.clusterMaxZoom
    val clusterRadius: Long? = builder.clusterRadius
    val lineMetrics: Boolean = builder.lineMetrics

    fun data(value: String): GeoJsonSource = apply { features = parse(value) }

    fun featureCollection(value: FeatureCollection): GeoJsonSource =
        apply { features = value.features().orEmpty() }

    fun feature(value: Feature): GeoJsonSource = apply { features = listOf(value) }

    class Builder(internal val sourceId: String) {
        internal var features: List<Feature> = emptyList()
        internal var cluster = false
        internal var clusterMaxZoom: Long? = null
        internal var clusterRadius: Long? = null
        internal var lineMetrics = false

        fun data(value: String): Builder = apply { features = parse(value) }
        fun featureCollection(value: FeatureCollection): Builder =
            apply { features = value.features().orEmpty() }
        fun cluster(value: Boolean): Builder = apply { cluster = value }
        fun clusterMaxZoom(value: Long): Builder = apply { clusterMaxZoom = value }
        fun clusterRadius(value: Long): Builder = apply { clusterRadius = value }
        fun lineMetrics(value: Boolean): Builder = apply { lineMetrics = value }
        fun build(): GeoJsonSource = GeoJsonSource(this)
    }

    private companion object {
        fun parse(json: String): List<Feature> {
            val element = try {
                JsonParser.parseString(json)
            } catch (e: JsonParseException) {
                return emptyList()
            }
            if (!element.isJsonObject) return emptyList()
            return when (element.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString) {
                null -> emptyList()
                "FeatureCollection" -> FeatureCollection.fromJson(json).features().orEmpty()
                "Feature" -> listOf(Feature.fromJson(json))
                else -> listOf(Feature.fromJson("{\"type\":\"Feature\",\"geometry\":$json}"))
            }
        }
    }
}
