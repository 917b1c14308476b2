/*
 * Lays out a strip of cells, one centred TextView per increment, each as wide as the increment's
 * minutes. update replaces the whole list and redraws every cell.
 */
package lorlavo

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import park.princeton.R

/**
 * LorlaVo's cells: one per increment, as wide as the increment lasts (one sixtieth of
 * max_column_width a minute), labelled with the increment's label.
 */
class IncrementAdapter(private val context: Context) : RecyclerView.Adapter<IncrementAdapter.Holder>() {

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    private var increments: List<Increment> = emptyList()

    /**
     * This is pixels per minute. For example, a max_column_width of 120 px gives 2 px per minute,
     * so a 30-minute increment is 60 px wide.
     */
    private val minuteWidth = context.resources.getDimension(R.dimen.max_column_width) / 60

    fun update(increments: List<Increment>) {
        this.increments = increments
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(context)
        label.gravity = Gravity.CENTER
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val increment = increments[position]
        // The width is truncated to whole pixels and kept at 1 px or more, so a zero-length
        // increment still gets a cell.
        val width = (increment.getDuration() * minuteWidth).toInt().coerceAtLeast(1)
        holder.label.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        // Paid increments are drawn blank; the others show their label.
        holder.label.text = if (increment.isPaid()) "" else increment.label
    }

    override fun getItemCount(): Int = increments.size
}
