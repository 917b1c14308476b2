/*
 * Supplies the two operands of a point_count comparison, ["to-number", ["get", "point_count"]] and
 * the literal min. Passed to gte, it yields [">=", …, min], which matches clusters with at least
 * min points.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

class ThirdPointCountGteFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        builder.toNumber(ThirdPointCountToNumber)
        builder.literal(min)
    }

    object ThirdPointCountToNumber : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.get(ThirdPointCountGetter)
        }

        object ThirdPointCountGetter : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.literal("point_count")
            }
        }
    }
}
