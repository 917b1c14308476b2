// Stand-in for the Mapbox Maps SDK v10 start-up options (com.mapbox.maps.MapInitOptions,
// MapOptions, ResourceOptions, GlyphsRasterizationOptions, their enums and the applyDefaultParams
// extensions). Not served here; only what the app calls, kept as plain values.
package com.mapbox.maps

import android.content.Context
import com.mapbox.maps.plugin.Plugin

class MapInitOptions(
    val context: Context,
    val resourceOptions: ResourceOptions,
    val mapOptions: MapOptions,
    val plugins: List<Plugin>,
    val cameraOptions: CameraOptions?,
    val textureView: Boolean,
)

enum class ConstrainMode { HEIGHT_ONLY }

enum class GlyphsRasterizationMode { IDEOGRAPHS_RASTERIZED_LOCALLY }

enum class TileStoreUsageMode { DISABLED }

class GlyphsRasterizationOptions private constructor(
    val rasterizationMode: GlyphsRasterizationMode?,
    val fontFamily: String?,
) {
    class Builder {
        private var rasterizationMode: GlyphsRasterizationMode? = null
        private var fontFamily: String? = null

        fun rasterizationMode(mode: GlyphsRasterizationMode): Builder = apply { rasterizationMode = mode }
        fun fontFamily(family: String): Builder = apply { fontFamily = family }
        fun build(): GlyphsRasterizationOptions = GlyphsRasterizationOptions(rasterizationMode, fontFamily)
    }
}

class MapOptions private constructor(
    /** Screen pixels per map pixel; the map's projection scales by it. */
    internal val pixelRatio: Float,
    val constrainMode: ConstrainMode?,
    val glyphsRasterizationOptions: GlyphsRasterizationOptions?,
) {
    class Builder {
        internal var pixelRatio: Float = 1f
        private var constrainMode: ConstrainMode? = null
        private var glyphsRasterizationOptions: GlyphsRasterizationOptions? = null

        fun constrainMode(mode: ConstrainMode): Builder = apply { constrainMode = mode }
        fun glyphsRasterizationOptions(options: GlyphsRasterizationOptions): Builder =
            apply { glyphsRasterizationOptions = options }
        fun build(): MapOptions = MapOptions(pixelRatio, constrainMode, glyphsRasterizationOptions)
    }
}

class ResourceOptions private constructor(
    val accessToken: String?,
    val tileStoreUsageMode: TileStoreUsageMode?,
) {
    class Builder {
        private var accessToken: String? = null
        private var tileStoreUsageMode: TileStoreUsageMode? = null

        fun accessToken(token: String): Builder = apply { accessToken = token }
        fun tileStoreUsageMode(mode: TileStoreUsageMode): Builder = apply { tileStoreUsageMode = mode }
        fun build(): ResourceOptions = ResourceOptions(accessToken, tileStoreUsageMode)
    }
}

/** Sets the pixel ratio from the screen density. */
fun MapOptions.Builder.applyDefaultParams(context: Context): MapOptions.Builder = apply {
    // Only the pixel ratio is set; the SDK's version also sets defaults such as constrain mode
    // HEIGHT_ONLY, which stays null here.
    pixelRatio = context.resources.displayMetrics.density
}

/** Sets the access token from the app's string resource mapbox_access_token, when it has one. */
fun ResourceOptions.Builder.applyDefaultParams(context: Context): ResourceOptions.Builder = apply {
    val id = context.resources.getIdentifier("mapbox_access_token", "string", context.packageName)
    if (id != 0) accessToken(context.getString(id))
}
