/*
 * Legend pin parsed by Gson: localized names, a hex color, and a nullable icon resource.
 */
package mapLegend

import com.google.gson.annotations.SerializedName
import config.LocalizedMessage

data class MapLegendPin(
    @SerializedName("names")
    val names: List<LocalizedMessage>,
    @SerializedName("color")
    val color: String,
    var iconResourceId: Int?
)
