package geo

import com.mapbox.geojson.BoundingBox
import com.mapbox.search.internal.bindgen.LonLatBBox

/** The same box in the search engine's form: south-west corner as min, north-east as max. */
fun BoundingBox.toLonLatBBox(): LonLatBBox = LonLatBBox(southwest(), northeast())
