/*
 * A LinearLayout that inflates view_fees and rebuilds its feesContainer from a list of DetailItem.
 * Each item's type decides how its untyped data is cast and rendered: TITLE sets the header text,
 * STRING, TIME and FEE add receipt rows, and TOTAL adds a total row. Both constructors perform the
 * same inflation and lookup.
 */
package io.parking.core.ui.widgets.details

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialog.formatRoundedCurrency
import app.dialog.formatTimeWithZone
import app.payments.widgets.DetailRowView
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import park.princeton.R

class DetailsView : LinearLayout {

    /**
     * Assigned in both constructors; it holds only the rows, since the title goes into headerText
     * elsewhere in the inflated layout.
     */
    lateinit var feesContainer: LinearLayout

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_fees, this)

        feesContainer = findViewById(R.id.feesContainer)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_fees, this)

        feesContainer = findViewById(R.id.feesContainer)
    }

    fun setDetailItems(items: List<DetailItem?>) {
        // Clears previous rows so each call replaces the list. headerText is not reset and keeps
        // the last TITLE value.
        feesContainer.removeAllViews()

        for (item in items) {
            when {
                // Null items and items with null data are skipped without adding a row.
                item == null || item.data == null -> continue
                item.type == ItemType.TITLE -> {
                    val headerText: TextView = findViewById(R.id.headerText)
                    // TITLE data must be a String, or the cast throws ClassCastException.
                    headerText.text = item.data as String
                }
                item.type == ItemType.STRING -> {
                    val row: DetailRowView =
                            DetailRowView(
                                    context,
                                    R.layout.view_receipt_item
                            )
                    (item.data as Pair<*, *>)
                            .let { row.setContent(it.first as String, it.second as String) }

                    feesContainer.addView(row)
                }
                item.type == ItemType.TIME -> {
                    val row: DetailRowView =
                            DetailRowView(
                                    context,
                                    R.layout.view_receipt_item
                            )
                    // TIME data must be a TimeItem. ZoneId.of throws DateTimeException for an
                    // unknown zone ID.
                    val timeItem = item.data as TimeItem
                    row.setContent(
                            timeItem.title,
                            formatTimeWithZone(
                                    timeItem.time,
                                    context,
                                    ZoneId.of(timeItem.timezone)
                            )
                    )

                    feesContainer.addView(row)
                }
                item.type == ItemType.FEE -> {
                    val row: DetailRowView =
                            DetailRowView(
                                    context,
                                    R.layout.view_receipt_item
                            )
                    // FEE data must be a Pair whose first element is the String label and whose
                    // second is a FeeItem.
                    val fee = item.data as Pair<*, *>
                    val cost = fee.second as FeeItem

                    row.setContent(fee.first as String,
                            formatRoundedCurrency(cost.amount, cost.currencyCode, context))

                    // A negative amount, such as -2.5, turns both the label and the detail green.
                    // Zero and positive amounts keep the layout's colours.
                    if (cost.amount < 0.0f) {
                        row.findViewById<TextView>(R.id.label)
                                .setTextColor(ContextCompat.getColor(context, R.color.green))
                        row.findViewById<TextView>(R.id.detail)
                                .setTextColor(ContextCompat.getColor(context, R.color.green))
                    }

                    feesContainer.addView(row)
                }
                item.type == ItemType.TOTAL -> {
                    val row: DetailRowView =
                            DetailRowView(
                                    context,
                                    R.layout.view_fee_total_item
                            )
                    // TOTAL data is a bare FeeItem; its label always comes from the fee_total
                    // string rather than from the item.
                    val totalFee = item.data as FeeItem

                    val cost = formatRoundedCurrency(totalFee.amount, totalFee.currencyCode,
                            context)

                    val totalName =
                            resources?.getString(R.string.fee_total)
                    totalName?.let { row.setContent(it, cost) }

                    feesContainer.addView(row)
                }
            }
        }
    }

    /**
     * data is untyped; its required shape depends on type, as cast in setDetailItems.
     */
    data class DetailItem(val type: ItemType, val data: Any?)

    enum class ItemType {
        TITLE,
        TIME,
        FEE,
        STRING,
        TOTAL
    }

    data class FeeItem(val amount: Float, val currencyCode: String)

    /**
     * timezone is a region ID string such as "America/New_York", parsed by ZoneId.of when the row
     * is built.
     */
    data class TimeItem(val title: String, val time: OffsetDateTime, val timezone: String)
}
