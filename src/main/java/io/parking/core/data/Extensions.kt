/*
 * Builds a GeoJSON Point feature string for a Zone, with longitude before latitude and the zone id
 * and given icon as properties. The template is trimmed and then passed through removeWhitespace.
 */
package io.parking.core.data

import io.parking.core.data.zone.Zone
import app.session.ui.removeWhitespace

public fun Zone.toGeoJsonItem(icon: String): String {
    return """
            {
                "geometry":{
                    "type":"Point",
                    "coordinates":[
                        ${location.lng},
                        ${location.lat}
                    ]
                },
                "type":"Feature",
                "properties":{
                    "id":"$id",
                    "icon":"$icon"
                }
            }
                """.trimIndent().removeWhitespace()
}
