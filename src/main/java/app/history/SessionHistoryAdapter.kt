/*
 * Turns a list of parking sessions into a flat list of rows for a RecyclerView, inserting a
 * month-and-year header row before each run of sessions that share a start month. setSessions
 * stores the list and rebuildRows regenerates the rows and notifies the whole data set, so the
 * view type, holder creation and binding methods all read from that one rows list. Header rows
 * bind a title; session rows bind through the binding's bind extension with locale codes, the
 * location phrase, the operator flag and whether the row ends its month group.
 */
package app.history

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.SubjectListAdapter
import app.databinding.HistoryListItemBinding
import app.databinding.ListHeaderBinding
import app.dialog.getCountryCode
import app.dialog.getLanguageCode
import app.dialog.getLocale
import app.session.ui.bind
import io.parking.core.data.session.Session
import org.threeten.bp.format.TextStyle

class SessionHistoryAdapter(
    private val context: Context,
    val isOperator: Boolean,
    val locationPhrase: String
) : SubjectListAdapter<SessionHistoryAdapter.Event>() {

    enum class EventType { ROW_TAP }
    data class Event(val type: EventType, val data: Any?)

    private var sessions: List<Session> = emptyList()
    /**
     * Derived from sessions and rebuilt only through setSessions; getItemCount, getItemViewType
     * and onBindViewHolder all index into it.
     */
    private val rows = mutableListOf<Row>()

    fun setSessions(value: List<Session>) {
        this.sessions = value
        this.rebuildRows()
    }

    /**
     * Compares each session only with the one before it, so input order decides grouping: two
     * sessions in one month followed by one in the next yield five rows (header, session, session,
     * header, session), while a month that reappears later in the list gets a second header. An
     * empty list leaves no rows.
     */
    private fun rebuildRows() {
        rows.clear()
        var previous: Row? = null

        for (session in this.sessions) {
            val current = session.let { Row(type = Row.SESSION_TYPE, session = it) }
            if (this.needsMonthHeader(previous, current)) {
                // The header reuses the session of the row that follows it, since Row requires a
                // non-null session.
                rows.add(Row(type = Row.HEADER_TYPE, title = this.formatMonthYear(session), session = current.session))
            }
            rows.add(current)
            previous = current
        }

        // The whole set is notified because rows are regenerated from scratch.
        this.notifyDataSetChanged()
    }

    private fun needsMonthHeader(previous: Row?, current: Row): Boolean {
        // A null previous means this is the first session, which always gets a header; otherwise a
        // header is needed when the month or the year differs.
        if (previous == null) return true
        val sameGroup = (previous.type == Row.HEADER_TYPE) ||
                ((previous.session.startTime.month == current.session.startTime.month) &&
                        (previous.session.startTime.year == current.session.startTime.year))
        return !sameGroup
    }

    private fun formatMonthYear(session: Session): String {
        // Full month name in the locale from getLocale, then a space and the year.
        return session.startTime.month.getDisplayName(TextStyle.FULL, getLocale(context)) + " " + session.startTime.year
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    class Row(val type: Int, val title: String? = null, val session: Session) {
        companion object {
            const val HEADER_TYPE = 0
            const val SESSION_TYPE = 1
        }
    }

    /**
     * A row closes its section when it is the last row or the next row is a header.
     */
    private fun isLastInSection(position: Int): Boolean {
        val next = position + 1
        return next >= itemCount || rows[next].type != Row.HEADER_TYPE
    }

    inner class HeaderViewHolder(private val binding: ListHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(s: String?) { binding.headerText.text = s }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]

        // The casts rely on onCreateViewHolder having built the holder for the type that
        // getItemViewType reports for this position.
        if (row.type == Row.HEADER_TYPE) {
            (holder as HeaderViewHolder).bindTitle(row.title)
        } else {
            (holder as SessionViewHolder)
                .bind(rows[position].session, getLanguageCode(context), getCountryCode(context), isLastInSection(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than HEADER_TYPE gets a session holder.
        return if (viewType == Row.HEADER_TYPE) {
            HeaderViewHolder(ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            SessionViewHolder(HistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class SessionViewHolder(private val binding: HistoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Session, language: String, country: String, isLastInGroup: Boolean) {
            // The last-in-group flag is passed negated, along with the adapter's mutableItems and
            // the constructor's location phrase and operator flag.
            binding.bind(data, language, country, locationPhrase, !isLastInGroup, mutableItems, isOperator)
        }
    }
}
