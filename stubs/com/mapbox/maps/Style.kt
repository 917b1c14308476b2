// Stand-in for com.mapbox.maps.Style of the Mapbox Maps SDK v10 (not served here). Nothing is
// drawn: the style only keeps the sources, layers (in drawing order, last on top) and images the
// app adds, for the map's feature queries.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(internal val styleUri: String) {
    internal val sources = LinkedHashMap<String, Source>()
    internal val layers = ArrayList<Layer>()
    internal val images = HashMap<String, Bitmap>()

    fun addImage(imageId: String, bitmap: Bitmap, sdf: Boolean) {
        // sdf is ignored; the SDK tints SDF icons.
        images[imageId] = bitmap
    }

    fun styleLayerExists(layerId: String): Boolean = layers.any { it.layerId == layerId }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
