/*
 * Passed to a has builder, this yields ["has", "point_count"], which matches only cluster
 * features.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

object ThirdHasPointCountFilter : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        builder.literal("point_count")
    }
}
