/*
 * Renders a titled table of fee rows from line items. Callers pass a currency code and a list
 * through setFeesWithTotal or setFeesWithWalletTotal, which append a total row, sort everything by
 * FeeType order and store the result. renderFees then rebuilds feesContainer from that stored
 * list, choosing each row's layout and label from the item's FeeType. The header text comes from
 * the first styled attribute at inflation and can be changed later through title.
 */
package io.parking.core.ui.widgets.fees

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.StyleableIds
import app.dialog.formatAmount
import app.dialog.formatRoundedCurrency
import app.ui.fee.FeeRowView
import io.parking.core.data.lineitem.LineItem
import java.util.Locale
import park.princeton.R

class FeeView : TableLayout {

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    // Inflation must come before the attributes are read, because assigning title looks up
    // headerText inside the inflated layout.
    View.inflate(context, R.layout.view_fees, this)

    val array = context.theme.obtainStyledAttributes(attrs, StyleableIds.feeView, 0, 0)
    try {
      title = array.getString(0)
    } finally {
      array.recycle()
    }
  }

  private var fees: List<LineItem>? = null

  /**
   * Every amount in renderFees is formatted with this code, which keeps its default only until one
   * of the setFeesWith methods replaces it.
   */
  private var currency = "USD"

  /**
   * order sets a row's position after sorting. sortedWith is stable, so equal orders such as
   * VALIDATION and DISCOUNT (both 4), or FEE and WALLET_FUNDS (both 0), keep their incoming order,
   * and both totals at 99 sort last.
   */
  enum class FeeType(
      val displayName: Int,
      @LayoutRes val layoutRes: Int,
      val order: Int) {
    FEE(R.string.fee_parking, R.layout.view_receipt_item, 0),
    SURCHARGE(R.string.fee_surcharge, R.layout.view_receipt_item, 1),
    TAX(R.string.fee_tax, R.layout.view_receipt_item, 2),
    CONVENIENCE(R.string.fee_convenience, R.layout.view_receipt_item, 3),
    VALIDATION(R.string.fee_validation, R.layout.view_receipt_item, 4),
    DISCOUNT(R.string.fee_validation, R.layout.view_receipt_item, 4),
    ORIGINAL(R.string.fee_original, R.layout.view_receipt_item, 5),
    SMS(R.string.fee_sms, R.layout.view_receipt_item, 6),
    TOTAL(R.string.fee_total, R.layout.view_fee_total_item, 99),
    WALLET_FUNDS(R.string.wallet_funds_payment, R.layout.view_receipt_item, 0),
    WALLET_BALANCE(R.string.wallet_balance_payment, R.layout.view_receipt_item, 1),
    WALLET_TOTAL(R.string.wallet_total_payment, R.layout.view_fee_total_item, 99),
  }

  /**
   * The item's type is matched against the enum names without regard to case, so "tax" and "TAX"
   * both give TAX. An unmatched name makes valueOf throw IllegalArgumentException, which aborts
   * sorting or rendering.
   */
  private fun parseFeeType(item: LineItem) = FeeType.valueOf(item.type.toUpperCase(Locale.ROOT))

  private fun setFees(fees: List<LineItem>) {
    this.fees = fees
    renderFees()
  }

  fun setFeesWithTotal(currencyCode: String, fees: List<LineItem>, total: Float?) {
    this.currency = currencyCode

    val feeItems = fees.toMutableList()
    if (total != null) {
      // The total is appended only when it is non-null, so a null total gives rows with no total
      // line. TOTAL.toString() yields the enum name, which parseFeeType reads back.
      feeItems.add(LineItem(FeeType.TOTAL.toString(), total))
    }

    this.setFees(feeItems.sortedWith(Comparator { s1, s2 -> parseFeeType(s1).order.compareTo(parseFeeType(s2).order) }))
  }

  fun setFeesWithWalletTotal(currencyCode: String, fees: List<LineItem>, total: Float) {
    this.currency = currencyCode

    val feeItems = fees.toMutableList()
    feeItems.add(LineItem(FeeType.WALLET_TOTAL.toString(), total))

    this.setFees(feeItems.sortedWith(Comparator { s1, s2 -> parseFeeType(s1).order.compareTo(parseFeeType(s2).order) }))
  }

  /**
   * The container is cleared first so that a repeat call replaces the rows rather than duplicating
   * them. With no stored fees the container is left empty.
   */
  fun renderFees() {
    findViewById<LinearLayout>(R.id.feesContainer).removeAllViews()

    fees?.forEach { fee ->
      val type = parseFeeType(fee)

      val context = context

      val feeView = FeeRowView(context, type.layoutRes)
      // Only the TOTAL row uses formatAmount. Every other type, WALLET_TOTAL included, goes
      // through formatRoundedCurrency.
      val amount = if (FeeType.TOTAL == type) {
        formatAmount(fee.amount, currency, context)
      } else {
        formatRoundedCurrency(fee.amount, currency, context)
      }

      feeView.setDetails(
          fee = amount,
          title = context.getString(type.displayName))

      findViewById<LinearLayout>(R.id.feesContainer).addView(feeView)
    }
  }

  var title: String? = null
    set(value) {
      field = value
      findViewById<TextView>(R.id.headerText).text = value
    }
}
