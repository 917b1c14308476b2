/*
 * Configures a Mapbox symbol layer that prints each cluster's point_count as small white text,
 * read through a get expression on the point_count property.
 */
package app.findparking

import android.graphics.Color
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl

class PointCountLabelLayer : Function1<SymbolLayerDsl, Unit> {
    override fun invoke(layer: SymbolLayerDsl) {
        layer.textField(get(PointCountLiteral))
        layer.textSize(12.0)
        layer.textColor(Color.WHITE)
        // Ignoring placement and allowing overlap draws every count even when labels collide, and
        // no label hides other symbols.
        layer.textIgnorePlacement(true)
        layer.textOffset(listOf(0.0, -0.15))
        layer.textAllowOverlap(true)
    }

    object PointCountLiteral : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.literal("point_count")
        }
    }
}
