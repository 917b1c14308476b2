/*
 * Lists map legend pins with a localized name and an icon that can be tinted with the pin's color.
 * Changing the language or the colorEnabled flag redraws every row.
 */
package mapLegend

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.SubjectListAdapter
import app.databinding.MapLegendPinBinding
import app.dialog.languageCode as currentLanguageCode
import io.parking.core.logging.Logger2

class MapLegendAdapter : SubjectListAdapter<MapLegendPin>() {

    var pins: List<MapLegendPin> = listOf()

    private var languageCode: String = currentLanguageCode

    /**
     * The tint is applied only when this is exactly false; true or null keep the icon's own
     * colors.
     */
    var colorEnabled: Boolean? = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The language whose pin names are shown; "default" names stand in for missing ones. */
    fun setLanguageCode(code: String) {
        languageCode = code
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val binding = MapLegendPinBinding.inflate(inflater, parent, false)
        return PinViewHolder(binding)
    }

    override fun getItemCount(): Int =  pins.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (pins.isNotEmpty()) {
            val pinHolder = holder as PinViewHolder
            val pin = pins[position]
            pinHolder.bindPin(pin)
        }
    }

    inner class PinViewHolder(private val binding: MapLegendPinBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bindPin(pin: MapLegendPin) {
            try {
                // Prefer the name for the current locale, fall back to the "default" entry
                var name = pin.names.find { it.localeIdentifier.equals(languageCode, false) }?.message
                // Matching is case-sensitive; an empty localized message also falls back to the
                // default entry, and if neither exists the name is set to null.
                if (name.isNullOrEmpty()) {
                    name = pin.names.find { it.localeIdentifier == "default" }?.message
                }
                binding.name.text = name

                // An icon failure is caught here so the tint step still runs.
                try {
                    pin.iconResourceId?.let { binding.icon.setImageResource(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (colorEnabled == false && pin.color.isNotEmpty()) {
                    // The color is stored without the hash, so "FF0000" becomes "#FF0000"; a
                    // malformed value makes parseColor throw, which the outer catch logs, leaving
                    // name and icon already set.
                    val color = Color.parseColor("#"+pin.color)
                    binding.icon.setColorFilter(color)
                }
            } catch (e: Exception) {
                Logger2.d(e)
            }
        }
    }
}
