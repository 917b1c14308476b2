/*
 * Adds three conditions to a cluster filter expression: a has check, a greater-or-equal check
 * built from pointCountMin, and a less-than check built from upperBounds at upperBoundIndex.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression

class ClusterFilterSetup(
    private val pointCountMin: Long,
    private val upperBounds: List<Long>,
    private val upperBoundIndex: Int,
) : (Expression.ExpressionBuilder) -> Unit {

    override fun invoke(expression: Expression.ExpressionBuilder) {
        expression.has(ThirdHasPointCountFilter)
        expression.gte(ThirdPointCountGteFilter(pointCountMin))
        expression.lt(
            SecondUpperBoundFilter(
                upperBounds,
                upperBoundIndex,
            ),
        )
    }

}
