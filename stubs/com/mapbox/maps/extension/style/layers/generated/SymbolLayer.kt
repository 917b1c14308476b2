// Stand-in for the Mapbox Maps SDK v10 symbol layer (com.mapbox.maps.extension.style.layers.
// generated: SymbolLayer, SymbolLayerDsl, symbolLayer). Not served here. Nothing is drawn: the
// layer keeps its source, its filter (used by the map's feature queries) and its properties,
// under their style-spec names.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.geojson.Feature
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

interface SymbolLayerDsl {
    fun iconImage(iconImage: String)
    fun iconSize(iconSize: Double)
    fun iconColor(iconColor: Int)
    fun iconColor(iconColor: Expression)
    fun textField(textField: Expression)
    fun textSize(textSize: Double)
    fun textColor(textColor: Int)
    fun textIgnorePlacement(textIgnorePlacement: Boolean)
    fun textOffset(textOffset: List<Double>)
    fun textAllowOverlap(textAllowOverlap: Boolean)
}

class SymbolLayer(layerId: String, val sourceId: String) : Layer(layerId), SymbolLayerDsl {
    private val values = LinkedHashMap<String, Any>()

    /** The properties set so far, by style-spec name ("icon-image", "icon-size", ...). */
    val properties: Map<String, Any> get() = values

    var filter: Expression? = null
        private set

    fun filter(filter: Expression) {
        this.filter = filter
    }

    /** Whether the layer's filter lets the feature through (no filter lets all through). */
    internal fun accepts(feature: Feature): Boolean = filter?.let { it.evaluate(feature) == true } ?: true

    override fun iconImage(iconImage: String) { values["icon-image"] = iconImage }
    override fun iconSize(iconSize: Double) { values["icon-size"] = iconSize }
    override fun iconColor(iconColor: Int) { values["icon-color"] = iconColor }
    override fun iconColor(iconColor: Expression) { values["icon-color"] = iconColor }
    override fun textField(textField: Expression) { values["text-field"] = textField }
    override fun textSize(textSize: Double) { values["text-size"] = textSize }
    override fun textColor(textColor: Int) { values["text-color"] = textColor }
    override fun textIgnorePlacement(textIgnorePlacement: Boolean) { values["text-ignore-placement"] = textIgnorePlacement }
    override fun textOffset(textOffset: List<Double>) { values["text-offset"] = textOffset }
    override fun textAllowOverlap(textAllowOverlap: Boolean) { values["text-allow-overlap"] = textAllowOverlap }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayerDsl.() -> Unit): SymbolLayer =
    SymbolLayer(layerId, sourceId).apply(block)
