package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.geojson.Point
import com.mapbox.search.result.RoutablePoint

/** Stored form of a routable point. Both the point and its name must be present. */
data class RoutablePointDao(
    @SerializedName("point")
    private val point: Point? = null,
    @SerializedName("name")
    private val name: String? = null
) : ModelConvertible<RoutablePoint> {

    /**
     * Throws NullPointerException when point or name is missing, so check isValid first.
     */
    override fun createData(): RoutablePoint = RoutablePoint(point = point!!, name = name!!)

    override fun isValid(): Boolean = point != null && name != null

    companion object Factory {
        fun fromRoutablePoint(routablePoint: RoutablePoint?): RoutablePointDao? =
            routablePoint?.let { RoutablePointDao(point = it.point, name = it.name) }
    }
}
