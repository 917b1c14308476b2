/*
 * Builds a Mapbox filter that matches clustered features whose point_count is at least min.
 * Invoking it appends two expressions to the caller's builder: ["has", "point_count"] and [">=",
 * ["to-number", ["get", "point_count"]], min]. The enclosing operator decides how they combine,
 * and each nested class or object fills one argument level.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

class ClusterCountAtLeastFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        // The has check rules out unclustered points, which carry no point_count.
        builder.has(HasPointCountFilter)
        builder.gte(PointCountGteFilter(min))
    }

    class PointCountGteFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.toNumber(PointCountToNumber)
            builder.literal(min)
        }

        object PointCountToNumber : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.get(PointCountGetter)
            }

            object PointCountGetter : Function1<ExpressionBuilder, Unit> {
                override fun invoke(builder: ExpressionBuilder) {
                    builder.literal("point_count")
                }
            }
        }
    }

    object HasPointCountFilter : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.literal("point_count")
        }
    }
}
