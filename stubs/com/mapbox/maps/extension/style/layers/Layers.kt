// Stand-in for the Mapbox Maps SDK v10 style layers extension (com.mapbox.maps.extension.style.
// layers: Layer, Style.addLayer/getLayerAs). Not served here. Layers stack in the order added
// (the last on top); as in the real style, adding a second layer under an id already in use fails.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

abstract class Layer(val layerId: String)

fun Style.addLayer(layer: Layer) {
    check(layers.none { it.layerId == layer.layerId }) { "Add layer failed: layer ${layer.layerId} already exists" }
    layers.add(layer)
}

inline fun <reified T : Layer> Style.getLayerAs(layerId: String): T? = findLayer(layerId) as? T

@PublishedApi
internal fun Style.findLayer(layerId: String): Layer? = layers.firstOrNull { it.layerId == layerId }
