/*
 * Shows a wallet's transactions as RecyclerView rows. Each row has the day name, the day number, a
 * type-specific label with the rounded amount, a secondary type label and the balance after the
 * transaction. getItemViewType compares each transaction's month and year with the previous
 * item's, and the first item of each run gets DATE_LEAD. onCreateViewHolder shows the month banner
 * only for DATE_LEAD holders, and bind fills its text only when it is visible. A banner appears
 * wherever the month changes, so same-month items must be adjacent to share one banner.
 */
package wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.formatRoundedCurrency
import io.parking.core.data.wallet.Wallet
import app.databinding.TransactionItemBinding
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import park.princeton.R

class TransactionAdapter(val context: Context,
                         val walletCurrency: String)
    : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {

    /**
     * Re-parses both ISO date strings on every call, and a malformed date throws
     * DateTimeParseException. Year is compared too, so January 2023 and January 2024 count as
     * different months.
     */
    private val sameMonth = { v1: Wallet.Transaction, v2: Wallet.Transaction ->
        val time1 = ZonedDateTime.parse(v1.date)
        val time2 = ZonedDateTime.parse(v2.date)
        (time1.month == time2.month && time1.year == time2.year)
    }

    var transactions: List<Wallet.Transaction> = ArrayList()
        set(value) {
            field = value
            // Without diffing, every row's view type, and so its banner, is recomputed after the
            // list is replaced.
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: TransactionViewHolder, pos: Int) {
        holder.bind(transactions[pos])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val binding = TransactionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val trackHolder = TransactionViewHolder(binding)
        trackHolder.walletTransactionItemBinding.apply {
            // Visibility is fixed once per holder. RecyclerView only recycles a holder into
            // positions of the same view type, so a reused holder keeps the right banner state.
            dateBanner.visibility = if (viewType == ItemType.DATE_LEAD.ordinal) View.VISIBLE else View.GONE
        }
        return trackHolder
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> ItemType.DATE_LEAD.ordinal
            // For example, March 30 after March 2 of the same year gives DATE_MEMBER, and April 1
            // after March 30 gives DATE_LEAD.
            position < 1 || sameMonth(transactions[position], transactions[position - 1]) -> ItemType.DATE_MEMBER.ordinal
            else -> ItemType.DATE_LEAD.ordinal
        }
    }

    /**
     * Inner so bind can read the adapter's context and walletCurrency.
     */
    inner class TransactionViewHolder(val walletTransactionItemBinding: TransactionItemBinding) : RecyclerView.ViewHolder(walletTransactionItemBinding.root) {
        fun bind(transaction: Wallet.Transaction) {
            val transactionDateTime = ZonedDateTime.parse(transaction.date)
            walletTransactionItemBinding.apply {
                // Set month banner text if visible
                if (dateBanner.visibility == View.VISIBLE)
                    // "yyyy" is the calendar year, so the banner matches the month shown even in the
                    // first or last days of a year.
                    dateBanner.text = transactionDateTime.format(DateTimeFormatter.ofPattern("MMM yyyy"))
                // Update day name and date
                transactionDayName.text = transactionDateTime.format(DateTimeFormatter.ofPattern("E"))
                // "d" has no zero padding, so the fifth of a month shows as 5.
                transactionDayNumber.text = transactionDateTime.format(DateTimeFormatter.ofPattern("d"))
                // Transaction label
                val formattedAmount = formatRoundedCurrency(transaction.amount, walletCurrency, context)
                // Both whens are expressions without else, so a new transaction type will not
                // compile until each gets a branch.
                typeLabel.text = when (transaction.type) {
                    Wallet.Transaction.Type.DEBIT -> context.getString(R.string.wallet_transaction_charge, formattedAmount)
                    Wallet.Transaction.Type.CREDIT -> context.getString(R.string.wallet_transaction_reload, formattedAmount)
                    Wallet.Transaction.Type.ADJUSTMENT -> context.getString(R.string.wallet_transaction_adjust, formattedAmount)
                    Wallet.Transaction.Type.REFUND -> context.getString(R.string.wallet_transaction_refund, formattedAmount)
                }
                // Secondary transaction label
                typeLabelSecondary.text = when (transaction.type) {
                    Wallet.Transaction.Type.DEBIT -> context.getString(R.string.wallet_transaction_debit)
                    Wallet.Transaction.Type.CREDIT -> context.getString(R.string.wallet_transaction_credit)
                    Wallet.Transaction.Type.ADJUSTMENT -> context.getString(R.string.wallet_transaction_adjustment)
                    Wallet.Transaction.Type.REFUND -> context.getString(R.string.wallet_transaction_refund_secondary)
                }
                // Set balance value
                balanceLabel.text = context.getString(R.string.wallet_balance, formatRoundedCurrency(transaction.newBalance, walletCurrency, context))
            }
        }
    }

    /**
     * Ordinals serve as the view type ints, and the same enum is used for both producing and
     * reading them.
     */
    private enum class ItemType {
        DATE_LEAD, DATE_MEMBER
    }
}
