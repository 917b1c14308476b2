/*
 * Styles a symbol layer with the "cluster" image at 0.12 scale, tinted with the accent colour
 * resolved from the context.
 */
package app.findparking

import android.content.Context
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import park.princeton.R

class ClusterIconLayer2(
    private val context: Context,
) : (SymbolLayerDsl) -> Unit {

    override fun invoke(layer: SymbolLayerDsl) {
        layer.iconImage("cluster")
        layer.iconSize(
            0.12,
        )
        // Mapbox applies iconColor only to images registered as SDF, so for other images the tint
        // has no visible effect.
        layer.iconColor(
            ContextCompat.getColor(
                context,
                R.color.accent,
            ),
        )
    }

}
