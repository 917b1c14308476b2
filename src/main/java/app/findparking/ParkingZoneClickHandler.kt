/*
 * Turns a tapped map feature into a zone selection. A feature without an id resets the selection
 * to zone 0. Any other feature selects its zone, enables services and opens the zone details
 * bottom sheet.
 */
package app.findparking

import com.mapbox.maps.QueriedFeature

class ParkingZoneClickHandler(
    private val findParkingViewModel: FindParkingSharedViewModel,
) {

    fun onFeatureClicked(
        queriedFeature: QueriedFeature,
    ) {
        if (
            !queriedFeature.feature.hasProperty(
                "id",
            )
        ) {
            findParkingViewModel.setSelectedZoneById(
                zoneId = 0L,
            )
            return
        }
        // Example: a tap while the focus zoom is 5 raises it to 6, and any other value, including
        // null, is left unchanged.
        val currentZoom = findParkingViewModel.focusZoomLive.value
        if (
            currentZoom == 5
        ) {
            findParkingViewModel.setFocusZoom(
                value = 6,
            )
        }
        // getProperty returns a Gson JsonElement, which is converted to a Long here.
        val id: Long = queriedFeature.feature.getProperty("id").asLong
        findParkingViewModel.setSelectedZoneById(
            zoneId = id,
        )
        findParkingViewModel.setServicesEnabled(
            enabled = true,
        )
        findParkingViewModel.setScreenState(
            screenState = FindParkingSharedViewModel.ScreenState.SHOW_ZONE_DETAILS_BOTTOM_SHEET,
        )
    }

}
