// Stand-in for com.mapbox.maps.MapboxMap of the Mapbox Maps SDK v10 (not served here). It keeps
// the camera, the style and the listeners, projects with a flat Web Mercator (512-pixel world at
// zoom 0, times the pixel ratio; bearing and pitch are kept but not drawn) over the view's size,
// and answers rendered-feature queries from the point features of the queried layers' sources.
// Camera changes and style loads are followed by one idle event, posted to the main thread.
// Test hooks (not in the real SDK): simulateMapClick(Point), simulateMove(Point).
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.delegates.listeners.OnMapIdleListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class MapboxMap internal constructor(private val view: MapView, options: MapInitOptions) {
    private val pixelRatio: Float = options.mapOptions.pixelRatio
    private val handler = Handler(Looper.getMainLooper())
    private var idlePending = false
    private val styleWaiters = ArrayList<Style.OnStyleLoaded>()
    private val idleListeners = ArrayList<OnMapIdleListener>()
    internal val clickListeners = ArrayList<OnMapClickListener>()
    internal val moveListeners = ArrayList<OnMoveListener>()

    var style: Style? = null
        private set

    var cameraState: CameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    init {
        options.cameraOptions?.let { applyCamera(it) }
    }

    val size: Size
        get() = Size(view.width.toFloat(), view.height.toFloat())

    /** Calls back with the style once one is loaded (at once when it already is). */
    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        val loaded = style
        if (loaded != null) onStyleLoaded.onStyleLoaded(loaded) else styleWaiters.add(onStyleLoaded)
    }

    /**
     * Replaces the style with an empty one for the URI (nothing is fetched). As in the SDK, the
     * load completes later on the main thread, never within the call; then it calls back.
     */
    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        handler.post {
            val loaded = Style(styleUri)
            style = loaded
            onStyleLoaded?.onStyleLoaded(loaded)
            val waiting = styleWaiters.toList()
            styleWaiters.clear()
            waiting.forEach { it.onStyleLoaded(loaded) }
            scheduleIdle()
        }
    }

    fun setCamera(cameraOptions: CameraOptions) {
        applyCamera(cameraOptions)
        scheduleIdle()
    }

    private fun applyCamera(options: CameraOptions) {
        val now = cameraState
        cameraState = CameraState(
            options.center ?: now.center,
            options.zoom ?: now.zoom,
            options.bearing ?: now.bearing,
            options.pitch ?: now.pitch,
        )
    }

    fun addOnMapIdleListener(onMapIdleListener: OnMapIdleListener) {
        idleListeners.add(onMapIdleListener)
    }

    private fun scheduleIdle() {
        if (idlePending) return
        idlePending = true
        handler.post {
            idlePending = false
            idleListeners.toList().forEach { it.onMapIdle() }
        }
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val zoom = cameraState.zoom
        val (cx, cy) = project(cameraState.center, zoom)
        val (x, y) = project(coordinate, zoom)
        return ScreenCoordinate(x - cx + view.width / 2.0, y - cy + view.height / 2.0)
    }

    /** The area the view shows with the given camera (missing values taken from the current one). */
    fun coordinateBoundsForCamera(camera: CameraOptions): CoordinateBounds {
        val zoom = camera.zoom ?: cameraState.zoom
        val (cx, cy) = project(camera.center ?: cameraState.center, zoom)
        val halfWidth = view.width / 2.0
        val halfHeight = view.height / 2.0
        return CoordinateBounds(
            southwest = unproject(cx - halfWidth, cy + halfHeight, zoom),
            northeast = unproject(cx + halfWidth, cy - halfHeight, zoom),
        )
    }

    /**
     * Features whose point lies within a symbol's reach of the screen point, from the queried
     * symbol layers (top layer first, nearest feature first within a layer), each passing its
     * layer's filter and the query's filter. Without a style the result is an error.
     */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: QueryFeaturesCallback,
    ) {
        val loaded = style
        if (loaded == null) {
            callback.run(Expected("Style is not loaded", null))
            return
        }
        val target = geometry.screenCoordinate
        // The SDK hits a symbol by the box its icon and text are drawn in; here any point within
        // 20 dp counts, which is 60 px at pixel ratio 3.
        val reach = HIT_RADIUS_DP * pixelRatio
        val found = ArrayList<QueriedFeature>()
        for (layer in loaded.layers.asReversed()) {
            // Other layer types are skipped, unlike the SDK, which also returns features of line,
            // fill and circle layers.
            if (layer !is SymbolLayer) continue
            if (options.layerIds != null && layer.layerId !in options.layerIds) continue
            val source = loaded.sources[layer.sourceId] as? GeoJsonSource ?: continue
            source.features
                .mapNotNull { feature ->
                    val point = feature.geometry() as? Point ?: return@mapNotNull null
                    val pixel = pixelForCoordinate(point)
                    val distance = hypot(pixel.x - target.x, pixel.y - target.y)
                    if (distance <= reach && layer.accepts(feature) &&
                        (options.filter == null || options.filter.evaluate(feature) == true)
                    ) feature to distance else null
                }
                .sortedBy { it.second }
                .forEach { found.add(QueriedFeature(it.first, layer.sourceId)) }
        }
        // The callback runs within the call here; the SDK delivers the result later, on the main
        // thread.
        callback.run(Expected(null, found))
    }

    /** Test hook: a tap on the map at the point. Click listeners run in turn until one returns true. */
    fun simulateMapClick(point: Point): Boolean = clickListeners.toList().any { it.onMapClick(point) }

    /**
     * Test hook: a one-finger pan that leaves the camera centred on the point, unless a move
     * listener's onMove returns true (it then handles the move itself).
     */
    fun simulateMove(center: Point) {
        val detector = MoveGestureDetector(view.context, AndroidGesturesManager(view.context))
        val listeners = moveListeners.toList()
        listeners.forEach { it.onMoveBegin(detector) }
        if (!listeners.any { it.onMove(detector) }) {
            applyCamera(CameraOptions.Builder().center(center).build())
        }
        listeners.forEach { it.onMoveEnd(detector) }
        scheduleIdle()
    }

    private fun worldSize(zoom: Double): Double = TILE_SIZE * 2.0.pow(zoom) * pixelRatio

    private fun project(point: Point, zoom: Double): Pair<Double, Double> {
        val world = worldSize(zoom)
        val latitude = point.latitude().coerceIn(-MAX_LATITUDE, MAX_LATITUDE)
        val sinLat = sin(latitude * PI / 180)
        val x = (point.longitude() + 180) / 360 * world
        val y = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * world
        return x to y
    }

    private fun unproject(x: Double, y: Double, zoom: Double): Point {
        val world = worldSize(zoom)
        val longitude = x / world * 360 - 180
        val latitude = atan(sinh(PI * (1 - 2 * y / world))) * 180 / PI
        return Point.fromLngLat(longitude, latitude)
    }

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_LATITUDE = 85.051128779807
        /** How far from a feature's point a query still hits its symbol, in dp. */
        const val HIT_RADIUS_DP = 20.0
    }
}
