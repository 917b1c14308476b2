/*
 * Supplies the two operands of a point_count comparison, ["to-number", ["get", "point_count"]] and
 * then the literal bounds[index - 1], to whatever comparison builder invokes it.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

class SecondUpperBoundFilter(
    private val bounds: List<Long>,
    private val index: Int
) : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        builder.toNumber(SecondUpperBoundToNumber)
        // index counts from one: bounds [10, 50] with index 2 yields 50, while index 0 throws.
        builder.literal(bounds[index - 1])
    }

    object SecondUpperBoundToNumber : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.get(SecondUpperBoundPointCountGetter)
        }

        object SecondUpperBoundPointCountGetter : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.literal("point_count")
            }
        }
    }
}
