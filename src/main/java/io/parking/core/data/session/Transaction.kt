/*
 * Describes one priced part of a parking session as Gson reads it: the quote it came from, its fee
 * line items, its kind, its time span and its total.
 */
package io.parking.core.data.session

import com.google.gson.annotations.SerializedName
import io.parking.core.data.lineitem.LineItem
import java.util.ArrayList
import org.threeten.bp.OffsetDateTime

data class Transaction(
    @SerializedName("quote_id")
    var quoteId: Long,
    @SerializedName("fees")
    var lineItems: ArrayList<LineItem> = ArrayList(),
    var type: TransactionType,
    @SerializedName("start_time")
    var startTime: OffsetDateTime,
    @SerializedName("end_time")
    var endTime: OffsetDateTime,
    var total: Float
) {
    /**
     * Kinds a transaction can have; TransactionTypeTypeAdapter maps JSON strings in any letter
     * case onto these names.
     */
    enum class TransactionType {
        INITIAL, EXTENSION, DISCOUNT, EARLY_EXIT, VALIDATION
    }

    // Start and end times are left out of equality, hashing and the string form.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Transaction

        // Equality uses quote id, line items, kind and total, the same four fields that hashCode
        // combines.
        if (quoteId != other.quoteId) return false
        if (lineItems != other.lineItems) return false
        if (type != other.type) return false
        return total == other.total
    }

    override fun hashCode(): Int {
        // Uses the usual 31 multiplier over the fields equals compares, so equal transactions hash
        // alike even when their times differ.
        var result = quoteId.hashCode()
        result = 31 * result + lineItems.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + total.hashCode()
        return result
    }

    override fun toString(): String {
        return "Transaction(quoteId=$quoteId, lineItems=$lineItems, type=$type,  total=$total)"
    }

}
