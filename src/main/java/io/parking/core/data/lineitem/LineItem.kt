/*
 * Holds one charge entry: a type label and its amount.
 */
package io.parking.core.data.lineitem

data class LineItem(
    val type: String,

    val amount: Float
)
