/*
 * Styles a symbol layer with the "selectedZone" image at 0.12 scale and the accent tint; it
 * matches the unselected and cluster layers except for the image name.
 */
package app.findparking

import android.content.Context
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl
import park.princeton.R

class SelectedZoneIconLayer(
    private val context: Context,
) : (SymbolLayerDsl) -> Unit {

    override fun invoke(layer: SymbolLayerDsl) {
        layer.iconImage("selectedZone")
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
