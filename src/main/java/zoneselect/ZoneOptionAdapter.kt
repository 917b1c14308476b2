/*
 * List adapter that renders each ZoneSelection as a row with the zone's city and state and a
 * marker showing whether it is selected. getView reuses the recycled row when one is passed in and
 * inflates a new one otherwise. It then binds every field, so nothing from the row's previous item
 * stays visible. Selection is read from the mutable isSelected flag, so callers change that flag
 * and refresh the list to update the markers.
 */
package zoneselect

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import park.princeton.R

class ZoneOptionAdapter(private val context: Context, private val dataSource: ArrayList<ZoneSelection>) : BaseAdapter() {

    private fun getInflater(): LayoutInflater {
        return context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
    }

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they do not stay attached to a zone if the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflateItem(convertView, parent)
        val zoneSelection = getItem(position) as ZoneSelection

        view.findViewById<TextView>(R.id.cityName).text = zoneSelection.zone.location.city
        view.findViewById<TextView>(R.id.stateName).text = zoneSelection.zone.location.state

        val zoneSelectCheckBoxImage = view.findViewById<ImageView>(R.id.zoneSelectCheckBoxImage)

        // Both branches set the drawable and the tint, because a recycled row may still show the
        // opposite state.
        if (!zoneSelection.isSelected) {
            zoneSelectCheckBoxImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.code_circle_filled))
            zoneSelectCheckBoxImage.setColorFilter(ContextCompat.getColor(context, R.color.unselectedRadioButton), PorterDuff.Mode.SRC_IN)
        } else {
            zoneSelectCheckBoxImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))
            zoneSelectCheckBoxImage.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
        }

        return view
    }

    private fun inflateItem(view: View?, parent: ViewGroup?): View {
        return view ?: getInflater().inflate(R.layout.view_zone_multi_list_item, parent, false)
    }
}
