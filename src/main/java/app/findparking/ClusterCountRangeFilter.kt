/*
 * Builds the filter for one cluster-size bucket: point_count must exist, be at least min, and be
 * below bounds[index - 1]. Invoking it appends three expressions to the caller's builder. Each
 * nested class or object supplies one argument level, reading point_count through to-number and
 * get before comparing it with a literal. For min 10, bounds [10, 50, 100] and index 2, it matches
 * counts from 10 through 49.
 */
package app.findparking

import com.mapbox.maps.extension.style.expressions.generated.Expression.ExpressionBuilder

class ClusterCountRangeFilter(
    private val min: Long,
    private val bounds: List<Long>,
    private val index: Int
) : Function1<ExpressionBuilder, Unit> {
    override fun invoke(builder: ExpressionBuilder) {
        builder.has(HasPointCountRangeFilter)
        builder.gte(LowerBoundFilter(min))
        // The upper limit is exclusive (lt), so a count equal to bounds[index - 1] fails this
        // filter.
        builder.lt(UpperBoundFilter(bounds, index))
    }

    object HasPointCountRangeFilter : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.literal("point_count")
        }
    }

    class LowerBoundFilter(private val min: Long) : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.toNumber(LowerBoundToNumber)
            builder.literal(min)
        }

        object LowerBoundToNumber : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.get(LowerBoundPointCountGetter)
            }

            object LowerBoundPointCountGetter : Function1<ExpressionBuilder, Unit> {
                override fun invoke(builder: ExpressionBuilder) {
                    builder.literal("point_count")
                }
            }
        }
    }

    class UpperBoundFilter(
        private val bounds: List<Long>,
        private val index: Int
    ) : Function1<ExpressionBuilder, Unit> {
        override fun invoke(builder: ExpressionBuilder) {
            builder.toNumber(UpperBoundToNumber)
            // index is one-based here: index 0, or an index above bounds.size, throws
            // IndexOutOfBoundsException when the expression is built.
            builder.literal(bounds[index - 1])
        }

        object UpperBoundToNumber : Function1<ExpressionBuilder, Unit> {
            override fun invoke(builder: ExpressionBuilder) {
                builder.get(UpperBoundPointCountGetter)
            }

            object UpperBoundPointCountGetter : Function1<ExpressionBuilder, Unit> {
                override fun invoke(builder: ExpressionBuilder) {
                    builder.literal("point_count")
                }
            }
        }
    }
}
