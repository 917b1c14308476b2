/*
 * A Gson TypeToken subclass that keeps List<MapLegendPin> as the element type for deserialization.
 */
package app.config

import com.google.gson.reflect.TypeToken
import mapLegend.MapLegendPin

class MapLegendPoisToken : TypeToken<List<MapLegendPin>>()
