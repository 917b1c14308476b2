package app.findparking

import com.mapbox.maps.QueriedFeature

/**
 * Handles a tapped map feature for the static POIs: a POI is selected and its detail sheet shown;
 * any other feature (a zone) clears the POI selection.
 */
class PoiFeatureHandler(
    private val findParkingViewModel: FindParkingSharedViewModel,
) {

    fun onFeatureQueried(queriedFeature: QueriedFeature) {
        // Any other source, such as a zone, only clears the POI selection and leaves the screen
        // state alone.
        if (queriedFeature.source != POI_SOURCE_ID) {
            findParkingViewModel.setSelectedFeature(null)
            return
        }
        findParkingViewModel.setSelectedFeature(queriedFeature.feature)
        // This flag is what the nearby zones sheet observes to hide itself while the POI sheet
        // shows.
        findParkingViewModel.setServicesEnabled(true)
        findParkingViewModel.setScreenState(FindParkingSharedViewModel.ScreenState.SHOW_POI_DETAILS_BOTTOM_SHEET)
    }

    private companion object {
        /** The source FindParkingFragment adds the POIs under. */
        const val POI_SOURCE_ID = "staticPOIs"
    }
}
