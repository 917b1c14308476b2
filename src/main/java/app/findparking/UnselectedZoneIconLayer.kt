/*
 * Styles a symbol layer with the "unselectedZone" image at 0.12 scale, tinted with the accent
 * colour resolved from the context.
 */
package app.findparking

import android.content.Context
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import park.princeton.R

class UnselectedZoneIconLayer(
    private val context: Context,
) : (SymbolLayerDsl) -> Unit {

    override fun invoke(layer: SymbolLayerDsl) {
        layer.iconImage("unselectedZone")
        layer.iconSize(
            0.12,
        )
        layer.iconColor(
            ContextCompat.getColor(
                context,
                R.color.accent,
            ),
        )
    }

}
