/*
 * Styles a Mapbox symbol layer to draw each cluster with the style image "cluster", scaled to 0.12
 * and tinted with the accent colour.
 */
package app.findparking

import android.content.Context
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import park.princeton.R

class ClusterIconLayer(private val context: Context) : Function1<SymbolLayerDsl, Unit> {
    override fun invoke(layer: SymbolLayerDsl) {
        layer.iconImage("cluster")
        layer.iconSize(0.12)
        layer.iconColor(ContextCompat.getColor(context, R.color.accent))
    }
}
