package app.findparking

import android.Manifest
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.search.MapboxSearchSdk
import com.mapbox.search.result.SearchResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import app.findparking.ZoneDetailFragment.Companion.BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING
import io.parking.core.ui.activities.controller.ControllerActivity
import park.princeton.AppDriver
import park.princeton.R

/**
 * Find parking, page 0 of the pager after login (Remote Config find_parking_enabled is on by
 * default), against the stand-in server's Princeton zones. Without a location fix (play-services
 * has no fused location under Robolectric) the user's location is Remote Config parking_city_center.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FindParkingTest {

    private val app = AppDriver()

    @After
    fun tearDown() = app.stop()

    /** Logs in and returns the map of the find-parking page. */
    private fun openMap(remoteConfig: Map<String, String> = emptyMap()): MapboxMap {
        app.start(remoteConfig).loginByPhone()
        // The map view is added to the container after login, so the container's first child is
        // polled until it is a MapView.
        return app.find<ViewGroup>(R.id.mapContainer).let { app.waitFor("the map") { it.getChildAt(0) as? MapView } }
            .getMapboxMap()
    }

    /** The ids of the zone features the map shows at the point. */
    private fun MapboxMap.zonesAt(lat: Double, lng: Double): List<Long> {
        // Only features the query callback delivered before the return are counted, so an empty
        // list proves little alone; positive checks poll through waitFor.
        var ids = emptyList<Long>()
        queryRenderedFeatures(
            RenderedQueryGeometry(pixelForCoordinate(Point.fromLngLat(lng, lat))),
            RenderedQueryOptions(listOf("zoneLayerId"), null)
        ) { result -> ids = result.value.orEmpty().map { it.feature.getProperty("id").asLong } }
        return ids
    }

    @Test
    fun zonesNearTheUserStandOnTheMap() {
        // East of Princeton Junction: only zone 104 is within the search's reach (8 km).
        val map = openMap(mapOf("parking_city_center" to "40.3165,-74.56"))
        // Zone 104 is about 0.063° of longitude west of the centre, near 5.4 km at this latitude,
        // inside the 8 km reach.
        app.waitFor("zone 104 on the map") { map.zonesAt(40.3165, -74.6233) == listOf(104L) }
        // Downtown is about 0.1° west, near 8.4 km (0.0995 × 111.3 × cos 40.3°), just out of
        // reach.
        assertEquals(emptyList<Long>(), map.zonesAt(40.3499, -74.6595))
        // The map is brought to the user's location.
        assertEquals(-74.56, map.cameraState.center.longitude(), 1e-6)
        assertEquals(40.3165, map.cameraState.center.latitude(), 1e-6)
        app.screenshot("findparking-zones")
    }

    @Test
    fun tappingAZoneOpensItsDetailSheet() {
        val map = openMap()
        app.waitFor("zone 102 on the map") { map.zonesAt(40.3512, -74.6573) == listOf(102L) }
        // The click lands on the point just seen to hold zone 102 only, so no other zone can take
        // the tap.
        map.simulateMapClick(Point.fromLngLat(-74.6573, 40.3512))
        assertEquals("Spring Street Garage", app.find<TextView>(R.id.zoneDetailBottomSheetZoneName).text.toString())
        assertEquals("zone 102", app.find<TextView>(R.id.zoneDetailBottomSheetZoneNumber).text.toString())
        app.screenshot("findparking-zone-detail")
        // "Park here" starts a session in the zone.
        app.click(R.id.zoneDetailBottomSheetParkButton)
        val create = app.waitFor("session creation") { app.currentActivity as? ControllerActivity }
        // The extra carries the zone as JSON, so the zone name appears as a quoted JSON field.
        assertTrue(create.intent.getStringExtra(BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING)!!.contains("\"name\":\"Spring Street Garage\""))
    }

    @Test
    fun anAddressSearchMovesTheCamera() {
        // These are the places the address search offers here; only the first has a field matching
        // "nassau hall".
        MapboxSearchSdk.setPlaces(listOf(
            SearchResult("nassau-hall", "Nassau Hall", "Princeton University", null, Point.fromLngLat(-74.6593, 40.3487)),
            SearchResult("dinky", "Princeton Station", "University Place", null, Point.fromLngLat(-74.6599, 40.3429)),
        ))
        val map = openMap(ADDRESS_SEARCH)
        app.type(R.id.searchZonesEditText, "nassau hall")
        val list = app.find<RecyclerView>(R.id.recyclerNearbyZones)
        // Only Nassau Hall matches; its row replaces the zones in the list.
        val row = app.waitFor("the suggestion") { list.getChildAt(0)?.takeIf { app.texts().contains("Princeton University") } }
        assertEquals(1, list.childCount)
        row.performClick()
        // The camera goes to the place, which is shown in the upper half of the map, above the
        // nearby sheet.
        app.waitFor("the camera at Nassau Hall") { map.cameraState.center.longitude() == -74.6593 }
        val place = map.pixelForCoordinate(Point.fromLngLat(-74.6593, 40.3487))
        // Horizontally centred within one pixel.
        assertEquals(map.size.width / 2.0, place.x, 1.0)
        // Vertically anywhere from one pixel above the top to the middle, clear of the sheet over
        // the lower half.
        assertTrue("place at y=${place.y}", place.y >= -1.0 && place.y <= map.size.height / 2.0)
        app.screenshot("findparking-address")
    }

    @Test
    fun withLocationDeniedTheMyLocationButtonAsksForIt() {
        openMap(ADDRESS_SEARCH)
        val fab = app.find<android.view.View>(R.id.myLocationFAB)
        // Nothing is asked on opening the map; the button asks.
        assertNull(shadowOf(app.currentActivity).lastRequestedPermission)
        fab.performClick()
        // The request is only recorded once the main looper runs the click.
        app.step()
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(app.currentActivity).lastRequestedPermission.requestedPermissions.toList()
        )
    }

    /**
     * Both flags are needed; without them the sheet, the search field and the my-location button
     * are absent.
     */
    private companion object {
        /** The nearby zones sheet (with the my-location button) and its address search. */
        val ADDRESS_SEARCH = mapOf(
            "is_wallet_transaction_convenience_fee_message_enabled" to "true",
            "is_search_by_address_enabled" to "true",
        )
    }
}
