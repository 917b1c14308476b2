/*
 * Builds a Mapbox filter that matches clustered features whose point_count is at least min.
 * Invoking it appends ["has", "point_count"] and [">=", ["to-number", ["get", "point_count"]],
 * min] to the caller's builder, and the enclosing operator decides how they combine. Each nested
 * class or object supplies one argument level of these expressions.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

class SecondClusterCountAtLeastFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        // Unclustered points lack point_count, so this check keeps them from reaching the numeric
        // comparison.
        builder.has(SecondHasPointCountFilter)
        builder.gte(SecondPointCountGteFilter(min))
    }

    class SecondPointCountGteFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.toNumber(SecondPointCountToNumber)
            builder.literal(min)
        }

        object SecondPointCountToNumber : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.get(SecondPointCountGetter)
            }

            object SecondPointCountGetter : Function1<ExpressionBuilder, Unit> {
                override fun invoke(builder: ExpressionBuilder) {
                    builder.literal("point_count")
                }
            }
        }
    }

    object SecondHasPointCountFilter : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.literal("point_count")
        }
    }
}
