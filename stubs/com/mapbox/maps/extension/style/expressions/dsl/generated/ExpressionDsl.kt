// Stand-in for the Mapbox Maps SDK v10 expression DSL functions (com.mapbox.maps.extension.style.
// expressions.dsl.generated: all, get, literal). Not served here.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

fun all(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("all", block)

fun get(block: Expression.ExpressionBuilder.() -> Unit): Expression = Expression.build("get", block)

fun get(key: String): Expression = Expression.build("get") { literal(key) }

fun literal(value: String): Expression = Expression.literalOf(value)
