// Stand-in for com.mapbox.maps.extension.style.expressions.generated.Expression of the Mapbox Maps
// SDK v10 (not served here): a style expression as an operator with arguments, or a literal. The
// stand-in evaluates, against one feature, the operators the app builds (all, has, get,
// to-number, >=, <, concat); a failed evaluation gives null.
package com.mapbox.maps.extension.style.expressions.generated

import com.google.gson.JsonElement
import com.mapbox.geojson.Feature

class Expression private constructor(
    private val operator: String?,
    private val arguments: List<Expression>,
    private val literalValue: Any?,
) {
    /**
     * Only the operators listed below are evaluated here; any other operator gives null, whereas
     * the Mapbox renderer evaluates every style-spec operator, so a filter using one never lets a
     * feature through in this stub.
     */
    internal fun evaluate(feature: Feature): Any? {
        if (operator == null) return literalValue
        val values = arguments.map { it.evaluate(feature) }
        return when (operator) {
            "all" -> values.all { it == true }
            "has" -> (values.singleOrNull() as? String)?.let { feature.hasProperty(it) }
            "get" -> (values.singleOrNull() as? String)?.let { propertyValue(feature.getProperty(it)) }
            "to-number" -> toNumber(values.firstOrNull())
            ">=" -> compare(values)?.let { it >= 0 }
            "<" -> compare(values)?.let { it < 0 }
            "concat" -> values.joinToString("") { it?.toString() ?: "" }
            else -> null
        }
    }

    private fun propertyValue(element: JsonElement?): Any? {
        // A property holding an array or object gives null in this stub, while get in the style
        // spec returns such a value as it is.
        if (element == null || !element.isJsonPrimitive) return null
        val primitive = element.asJsonPrimitive
        return when {
            primitive.isNumber -> primitive.asDouble
            primitive.isBoolean -> primitive.asBoolean
            else -> primitive.asString
        }
    }

    private fun toNumber(value: Any?): Double? = when (value) {
        null -> 0.0
        is Number -> value.toDouble()
        is Boolean -> if (value) 1.0 else 0.0
        is String -> value.toDoubleOrNull()
        else -> null
    }

    private fun compare(values: List<Any?>): Int? {
        if (values.size != 2) return null
        val (left, right) = values
        return when {
            left is Number && right is Number -> left.toDouble().compareTo(right.toDouble())
            left is String && right is String -> left.compareTo(right)
            else -> null
        }
    }

    /** Collects the arguments of one operator; each nested block builds one argument. */
    class ExpressionBuilder internal constructor(private val operator: String) {
        private val arguments = ArrayList<Expression>()

        fun has(block: ExpressionBuilder.() -> Unit) = nested("has", block)
        fun gte(block: ExpressionBuilder.() -> Unit) = nested(">=", block)
        fun lt(block: ExpressionBuilder.() -> Unit) = nested("<", block)
        fun toNumber(block: ExpressionBuilder.() -> Unit) = nested("to-number", block)
        fun get(block: ExpressionBuilder.() -> Unit) = nested("get", block)

        fun literal(value: String) {
            arguments.add(literalOf(value))
        }

        fun literal(value: Long) {
            arguments.add(literalOf(value))
        }

        private fun nested(operator: String, block: ExpressionBuilder.() -> Unit) {
            arguments.add(ExpressionBuilder(operator).apply(block).build())
        }

        internal fun build(): Expression = Expression(operator, arguments.toList(), null)
    }

    companion object {
        fun concat(vararg expressions: Expression): Expression = Expression("concat", expressions.toList(), null)

        internal fun literalOf(value: Any): Expression = Expression(null, emptyList(), value)

        internal fun build(operator: String, block: ExpressionBuilder.() -> Unit): Expression =
            ExpressionBuilder(operator).apply(block).build()
    }
}
