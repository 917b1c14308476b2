/*
 * Configures a Mapbox symbol layer that shows each cluster's point_count as 12-point white text,
 * read with a get expression.
 */
package app.findparking

import android.graphics.Color
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder
import com.mapbox.maps.extension.style.layers.generated.SymbolLayerDsl

class SecondPointCountLabelLayer : Function1<SymbolLayerDsl, Unit> {
    override fun invoke(layer: SymbolLayerDsl) {
        layer.textField(get(SecondPointCountLiteral))
        layer.textSize(12.0)
        layer.textColor(Color.WHITE)
        layer.textIgnorePlacement(true)
        // The offset is in ems; -0.15 lifts the text slightly above the symbol's anchor.
        layer.textOffset(listOf(0.0, -0.15))
        layer.textAllowOverlap(true)
    }

    object SecondPointCountLiteral : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.literal("point_count")
        }
    }
}
