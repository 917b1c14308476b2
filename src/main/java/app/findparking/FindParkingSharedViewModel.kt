/*
 * Holds the find-parking map and zone-list state that several screens share through one ViewModel.
 * At construction it fetches settings on the io dispatcher, then on main turns the configured
 * center into a location, publishes it as the user location, issues the first nearby search and
 * only then wires observeSources, so nearbyZonesLive has no sources before that. Two sources feed
 * nearbyZonesLive: a zone-number lookup driven by filterStringLive and a radius search driven by
 * searchQueryLive. The last radius result is kept so filterNearbyZones can narrow it locally. Most
 * setters skip writing an unchanged value, so observers do not get repeated events.
 */
package app.findparking

import android.content.Context
import android.location.Location
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.DispatcherProvider
import app.config.AppSettingsRepository
import app.config.ResourceConfig
import app.dialog.getLocale
import app.dialog.languageCode
import app.dialog.distanceInFeetOrMiles
import app.dialog.distanceInMetersOrKm
import app.findparking.NearbyZonesFragment.SearchState as FilterMode
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import io.parking.core.data.Resource
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mapLegend.MapLegendPin
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Settings are always fetched with fetchSettings(true), both in init and in the zoom and
 * enablement lookups, and each lookup hops back to the main dispatcher before touching LiveData or
 * callbacks.
 */
class FindParkingSharedViewModel(
    private val zoneRepository: ZoneRepository,
    private val preferences: ResourceConfig,
    private val settingsRepo: AppSettingsRepository,
    private val coroutineContextProvider: DispatcherProvider
) : ViewModel() {

    companion object

    /**
     * Stays -1 until setSelectedTabIndexValue is called; it is only stored and returned here.
     */
    private var selectedTabIndex = -1

    private var isSearchActive = false
    /**
     * When set, buildSearchQuery centres searches on the camera instead of the user location, and
     * buildCameraOptions keeps its pitch and bearing.
     */
    internal var cameraState: CameraState? = null
    internal var geoJsonSource: GeoJsonSource? = null
    internal var isMapReady = false
    private var isMapMoving = false
    private var nearbyZonesList = emptyList<MapLegendPin>()
    private var searchResultList = emptyList<MapLegendPin>()
    /**
     * Assigned only by the radius-search source in observeSources, so it holds the last unfiltered
     * nearby result; filterNearbyZones must check isInitialized before reading it.
     */
    private lateinit var nearbyZonesCopy: Resource<List<Zone>>
    internal var findParkingFlag: Boolean? = null

    /**
     * The zone that was selected before the last change or clear, kept so callers can restore or
     * compare it.
     */
    internal var previousZone: Zone? = null
    internal var previousFeature: Feature? = null

    /**
     * Each new value starts a fresh getNearbyZones call through switchMap, dropping the previous
     * one.
     */
    private val searchQueryLive = MutableLiveData<SearchQuery>()
    internal var userLocationLive = MutableLiveData<Location>()
    internal val searchRadiusLive = MutableLiveData<Int>()
    /**
     * Written by both sources and by filterNearbyZones; whichever writes last decides what the
     * list shows.
     */
    internal val nearbyZonesLive = MediatorLiveData<Resource<List<Zone>>>()
    /**
     * Starts in FILTER mode; a zone-number result switches it to SEARCH, and a radius result or a
     * non-empty filter switches it back.
     */
    private var screenModeLive = MutableLiveData(FilterMode.FILTER)
    internal var centerPointLive = MutableLiveData<Point>()
    internal val selectedZoneLive = MutableLiveData<Zone>()
    internal val selectedFeatureLive = MutableLiveData<Feature>()
    private var filterStringLive = MutableLiveData<String>()
    internal val screenStateLive = MutableLiveData<ScreenState>()
    internal val permissionGrantedLive = MutableLiveData<Boolean>()
    private val servicesEnabledLive = MutableLiveData<Boolean>()
    private val zoomLevelLive = MutableLiveData<Int>()
    internal val focusZoomLive = MutableLiveData<Int>()
    internal val zoomActionLive = MutableLiveData<Int>()
    private val sheetActionLive = MutableLiveData<Int?>()
    internal var locationPermissionLive = MutableLiveData<Boolean>()
    internal var locationServicesLive = MutableLiveData<Boolean>()
    internal var locationReadyLive = MutableLiveData<Boolean>()

    /**
     * Cleared to -1 by cancelMoves when the user starts moving the map.
     */
    private var pendingZoomIndex: Int = -1
    private var customLocationName: String? = null

    init {
        viewModelScope.launch(coroutineContextProvider.io) {
            val settings = settingsRepo.fetchSettings(true)
            val center = settings.center
            // The inner launch runs on main because setSearchLocation and addSource assign
            // LiveData values directly, which requires the main thread.
            viewModelScope.launch(coroutineContextProvider.main) {
                val loc = createLocation(center.first, center.second)

                userLocationLive.postValue(loc)
                // The query is set before observeSources runs; switchMap still picks up this
                // stored value once nearbyZonesLive becomes active, so the first search is not
                // lost.
                setSearchLocation(loc)
                observeSources()
            }
        }
    }

    private fun observeSources() {

        // Zone search
        val searchZoneLive = Transformations.switchMap(filterStringLive) {
            // A null filter string maps to a null source, so switchMap emits nothing for it.
            it?.let { zoneNumber ->
                zoneRepository.getZoneByNumber(
                    zoneNumber = zoneNumber,
                    userLocation = userLocationLive.value,
                    showInMap = true
                )
            }
        }

        // A zone-number result replaces the shown list but leaves nearbyZonesCopy alone, so later
        // filtering still works on the last radius search.
        nearbyZonesLive.addSource(searchZoneLive) { result ->
            screenModeLive.value = FilterMode.SEARCH
            nearbyZonesLive.value = result
        }

        // Nearby Zones
        val nearbyZonesSearchLive = Transformations.switchMap(searchQueryLive) { query ->
            zoneRepository.getNearbyZones(
                searchLocation = query.searchLocation,
                userLocation = query.userLocation,
                distance = query.searchRadius
            )
        }

        nearbyZonesLive.addSource(nearbyZonesSearchLive) { result ->
            screenModeLive.value = FilterMode.FILTER
            nearbyZonesLive.value = result
            nearbyZonesCopy = result
        }
    }

    fun moveMapToUserLocation(mapboxMap: MapboxMap) {
        // Does nothing while no location has been published.
        userLocationLive.value?.let {
            val latLng = Point.fromLngLat(it.longitude, it.latitude)

            // The camera moves asynchronously, after the default radius is read from settings and
            // turned into a zoom on main.
            getFindParkingZoom(latLng.latitude()) { zoom ->
                mapboxMap.setCamera(buildCameraOptions(latLng, zoom))
            }
        }
    }

    private fun getFindParkingZoom(latitude: Double, returnBody: (Double) -> Unit) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val settings = settingsRepo.fetchSettings(true)
            val radius = settings.findParkingDefaultRadius

            viewModelScope.launch(coroutineContextProvider.main) {
                val zoom = calculateZoomForRadius(latitude, radius)
                returnBody(zoom)
            }
        }
    }

    /**
     * Without a saved camera state the pitch defaults to 10 and the bearing to 0.
     */
    private fun buildCameraOptions(point: Point, zoom: Double): CameraOptions {
        return CameraOptions.Builder()
            .center(point)
            .zoom(zoom)
            .pitch(cameraState?.pitch ?: 10.0)
            .bearing(cameraState?.bearing ?: 0.0)
            .build()
    }

    /**
     * Selects the first zone with a matching id and stops; an empty list clears the selection,
     * while a non-empty list with no match leaves it unchanged.
     */
    private fun selectZoneInList(zones: List<Zone>, selectionZone: Long) {
        if (zones.isNotEmpty()) {
            zones.forEach {
                if (it.id == selectionZone) {
                    selectedZoneLive.value = it
                    return
                }
            }
        } else {
            selectedZoneLive.value = null
        }
    }

    /**
     * The search is centred on the camera if one is known, else on the given location, while the
     * given location stays the user location; with the camera at (40, -74) and the user at (41,
     * -73) the search runs at (40, -74).
     */
    private fun buildSearchQuery(location: Location): SearchQuery {

        val cam = cameraState?.center
        val searchRadius = searchRadiusLive.value

        val searchLocation = Location("").apply {
            latitude = cam?.latitude() ?: location.latitude
            longitude = cam?.longitude() ?: location.longitude
        }

        return SearchQuery(searchLocation, location, searchRadius)
    }

    /**
     * The picked point serves as both search centre and user location, ignoring the camera.
     */
    private fun buildSearchQueryFromPoint(point: Point): SearchQuery {

        val searchRadius = searchRadiusLive.value

        val location = Location("").apply {
            latitude = point.latitude()
            longitude = point.longitude()
        }

        return SearchQuery(location, location, searchRadius)
    }

    /**
     * Converts the radius to a height, then halves a per-latitude band value until that height
     * falls between half the band and the band; the number of halvings is the zoom. For a radius
     * of 1 at latitude 45: 2*1*5280/sqrt(524288) ≈ 14.58; 196717.31 halved 13 times is about
     * 24.01, and 12.0 ≤ 14.58 ≤ 24.01, so the zoom is 13.
     */
    private fun calculateZoomForRadius(latitude: Double, radiusInMiles: Double): Double {
        var zoomLevel = 0.0

        val mapHeightInTiles = sqrt(512.0 * 1024.0)
        val tileHeightInMiles = 2 * radiusInMiles * 5280 / mapHeightInTiles

        // Map height in miles for the latitude band
        val abs = abs(latitude)
        val mapHeightInMiles: Double = when {
            abs >= 0 && abs < 20 -> 256796.21
            abs >= 20 && abs < 40 -> 241309.50
            abs >= 40 && abs < 60 -> 196717.31
            abs >= 60 && abs < 80 -> 128398.10
            else -> 44592.19
        }

        // A height larger than the whole band returns zoom 0.
        if (tileHeightInMiles > mapHeightInMiles) {
            return zoomLevel
        }

        var zoomTileHeightHelper = mapHeightInMiles
        var result = tileHeightInMiles
        // At most 25 halvings are tried, so a match can only give a zoom between 0 and 24.
        for (i in 0..24) {
            if (zoomTileHeightHelper / 2.0 <= result && result <= zoomTileHeightHelper) {
                if (i <= 0) {
                    zoomLevel = 0.0
                } else if (i >= 25) {
                    zoomLevel = 25.0
                } else {
                    zoomLevel = i.toDouble()
                }
                return zoomLevel
            }
            zoomTileHeightHelper /= 2.0
        }

        // Reached when no halving matched, for a non-positive or very small radius, and falls back
        // to 16.
        if (zoomLevel <= 0) {
            zoomLevel = 16.0
        }

        return zoomLevel
    }

    // Accessors

    fun isMapReady() = isMapReady
    fun isMapMoving() = isMapMoving
    fun setMapReady(ready: Boolean) {
        isMapReady = ready
    }

    fun setMapMoving(moving: Boolean) {
        isMapMoving = moving
    }

    fun getSearchRadiusLive(): MutableLiveData<Int> {
        return searchRadiusLive
    }

    fun getUserLocationLive() = userLocationLive
    fun getNearbyZonesLive() = nearbyZonesLive
    fun getNearbyZonesList() = nearbyZonesList
    fun getScreenMode() = screenModeLive
    fun getScreenStateLive() = screenStateLive
    /**
     * Skips the write when the state is unchanged, so observers only react to real transitions.
     */
    fun setScreenState(screenState: ScreenState) {
        if (screenStateLive.value != screenState) {
            screenStateLive.value = screenState
        }
    }

    fun getCenterPointLive() = centerPointLive
    /**
     * Returns -1 when nothing is selected, which resetZoomIfNoZone treats as no zone.
     */
    private fun getSelectedZoneId() = selectedZoneLive.value?.id ?: -1L

    fun getSelectedZoneLive(): MutableLiveData<Zone> {
        return selectedZoneLive
    }

    fun getSelectedFeatureLive(): MutableLiveData<Feature> {
        return selectedFeatureLive
    }

    fun getCameraState() = cameraState
    fun setCameraState(state: CameraState) {
        cameraState = state
    }

    /**
     * Passing null clears the selection and remembers the old feature; passing the feature that is
     * already selected keeps it and only sets sheet action 3; any other feature becomes selected
     * and the old one is remembered.
     */
    fun setSelectedFeature(feature: Feature?) {
        val current = selectedFeatureLive.value
        if (feature == null) {
            previousFeature = current
            selectedFeatureLive.value = null
        } else {
            if (current == feature) {
                setSheetAction(3)
            } else {
                previousFeature = current
                selectedFeatureLive.value = feature
            }
        }
    }

    /**
     * Ids of 0 or below clear the selection; the already selected id only sets focus zoom 3; any
     * other id records previousZone and looks the zone up in the list now shown.
     */
    fun setSelectedZoneById(zoneId: Long) {

        if (zoneId <= 0) {
            previousZone = selectedZoneLive.value
            selectedZoneLive.value = null
            return
        }

        val selectedZone = selectedZoneLive.value
        if (selectedZone != null && selectedZone.id == zoneId) {
            setFocusZoom(3)
            return
        } else {
            previousZone = selectedZoneLive.value
        }

        // The lookup uses whatever nearbyZonesLive holds, which may be a filtered or zone-number
        // result, so a zone outside it is not selected even though previousZone was updated.
        val value = nearbyZonesLive.value
        value?.data?.let { selectZoneInList(it, zoneId) }
    }

    fun getPreviousZone(): Zone? {
        return previousZone
    }

    fun getPreviousFeature(): Feature? {
        return previousFeature
    }

    fun getZoomActionLive() = zoomActionLive
    fun getZoomLevelLiveValue() = zoomLevelLive
    fun getFocusZoomLive() = focusZoomLive
    fun getLocationPermissionLive() = locationPermissionLive
    fun getLocationServicesLive() = locationServicesLive
    fun getLocationReadyLive() = locationReadyLive
    fun getSearchResultList() = searchResultList
    fun getSettingsLive() = settingsRepo.observeSettings(true)
    fun getGeoJsonSource() = geoJsonSource
    fun isSearchActive() = isSearchActive
    fun getSheetActionLive() = sheetActionLive
    @JvmName("selectedTabIndexOf")
    fun getSelectedTabIndex() = selectedTabIndex
    fun getPermissionGrantedLive() = permissionGrantedLive
    fun getServicesEnabledLive() = servicesEnabledLive
    fun getSettingsRepository() = settingsRepo
    fun setSearchActive(active: Boolean) {
        isSearchActive = active
    }

    fun setPermissionGranted(granted: Boolean) {
        if (permissionGrantedLive.value != granted) {
            permissionGrantedLive.value = granted
        }
    }

    fun setServicesEnabled(enabled: Boolean) {
        if (servicesEnabledLive.value != enabled) {
            servicesEnabledLive.value = enabled
        }
    }

    fun setZoomAction(action: Int) {
        val oldAction = zoomActionLive.value
        // The first action is always written; later ones only when they differ from the current
        // value.
        if (oldAction == null || action != oldAction) {
            zoomActionLive.value = action
        }
    }

    fun setZoomLevel(level: Int) {
        zoomLevelLive.value = level
    }

    /**
     * Null is accepted and written when the current value is not null, which resets the focus
     * zoom.
     */
    fun setFocusZoom(value: Int?) {
        if (value != focusZoomLive.value)
            focusZoomLive.value = value
    }

    fun setPendingZoomIndex(idx: Int) {
        pendingZoomIndex = idx
    }

    fun setSheetAction(action: Int?) {
        if (action != sheetActionLive.value) {
            sheetActionLive.value = action
        }
    }

    fun setSelectedTabIndexValue(idx: Int) {
        selectedTabIndex = idx
    }

    fun getFindParkingFlag() = findParkingFlag

    fun setFindParkingFlag(value: Boolean?) {
        findParkingFlag = value
    }

    fun refreshUserLocation() {
        // Re-emit the current value so observers are notified again
        userLocationLive.value = userLocationLive.value
    }

    /**
     * The returned Job lets the caller cancel the lookup; the callback runs on main with the
     * settings flag.
     */
    fun getFindParkingEnabled(returnBody: (Boolean) -> Unit): Job {
        return viewModelScope.launch(coroutineContextProvider.io) {
            val settings = settingsRepo.fetchSettings(true)
            val required = settings.isFindParkingEnabled

            viewModelScope.launch(coroutineContextProvider.main) {
                returnBody(required)
            }
        }
    }

    /**
     * Updates the flag for the given component, then recomputes readiness from both.
     */
    fun setLocationComponentState(
        state: Boolean,
        locationComponent: LocationComponent
    ) {
        when (locationComponent) {
            LocationComponent.PERMISSION -> locationPermissionLive.value = state
            LocationComponent.SERVICES -> locationServicesLive.value = state
            else -> {}
        }

        // Readiness is true only when both flags are true; a flag never set counts as false.
        locationReadyLive.value = locationPermissionLive.value == true
                && locationServicesLive.value == true
    }

    fun setGeoJsonSource(source: GeoJsonSource) {
        geoJsonSource = source
    }

    fun setSearchPoint(point: Point) {
        // The search uses the picked point directly rather than the camera centre.
        searchQueryLive.value = buildSearchQueryFromPoint(point)
        // A place picked from the address search or its history: the map moves there too.
        centerPointLive.value = point
    }

    fun setSearchLocation(userLocation: Location) {
        searchQueryLive.value = buildSearchQuery(userLocation)
    }

    fun getZoneById(id: Long) = zoneRepository.getZoneById(id)

    fun setFilterString(number: String) {
        filterStringLive.value = number
    }

    fun setSearchResultList(list: List<MapLegendPin>) {
        searchResultList = list
    }

    fun setNearbyZonesList(list: List<MapLegendPin>) {
        nearbyZonesList = list
    }

    /**
     * Builds a zoom from the point's latitude and the current zoom, keeps the current bearing and
     * pitch, and pairs the options with an animation duration in milliseconds.
     */
    fun computeCameraMove(point: Point, position: CameraState): Pair<CameraOptions, Long> {
        // Figure out Map scale first
        val earthCircumference = 40075016.686
        val mapSize = earthCircumference * cos(point.latitude()) / 2.0.pow(position.zoom)
        val extent = 512
        val initialScale = mapSize / extent
        val screenWidthMeters = 50 * initialScale
        val screenWidth = earthCircumference * cos(point.latitude())
        val scale = screenWidthMeters / screenWidth
        val zoom = abs(log2(scale)) * 0.975 // Zoom out a bit.
        // Calculate duration
        val duration = (1250 * (zoom - position.zoom)).toLong().let {
            if (it < 2000L) 2000L else it
        } // ms
        // Calculate cameraOptions
        val cameraOptions = CameraOptions.Builder()
            .center(point)
            .zoom(zoom)
            .bearing(position.bearing)
            .pitch(position.pitch)
            .build()

        return Pair(cameraOptions, duration)
    }

    fun setCustomLocationName(value: String?) {
        customLocationName = value
    }

    /**
     * A non-empty custom name overrides the location type from preferences; null or empty falls
     * back to it.
     */
    fun getLocationLabel(context: Context): String {
        var locationName = preferences.getLocationType(context)
        customLocationName?.let {
            if (it.isNotEmpty()) {
                locationName = it
            }
        }

        return locationName
    }

    /**
     * Only latitude and longitude are set on the returned location.
     */
    fun createLocation(lat: Double, lng: Double): Location {
        return Location("").apply {
            latitude = lat
            longitude = lng
        }
    }

    /**
     * An empty filter restores the last radius result; otherwise zones whose number contains the
     * filter are kept, so "12" matches "112" and "1203", with status, message and error copied
     * over. If that result has no data, nearbyZonesLive is set to null.
     */
    fun filterNearbyZones(filterString: String) {
        // Returns before any radius search result has arrived.
        if (!::nearbyZonesCopy.isInitialized) return
        val original = nearbyZonesCopy

        var filtered: Resource<List<Zone>>? = null

        if (filterString.isEmpty()) {
            filtered = original
        } else {
            original.data?.let { list ->
                screenModeLive.value = FilterMode.FILTER
                val result: List<Zone> =
                    list.filter { it.number.contains(filterString) }
                filtered = Resource(original.status, result, original.message, original.error)
            }
        }

        nearbyZonesLive.value = filtered
    }

    /**
     * Compared by value as a data class; the radius is null while searchRadiusLive has no value.
     */
    data class SearchQuery(
        val searchLocation: Location,
        val userLocation: Location,
        val searchRadius: Int?
    )

    enum class ScreenState {
        NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED,
        SHOW_NEARBY_ZONES_BOTTOM_SHEET,
        SHOW_ZONE_DETAILS_BOTTOM_SHEET,
        SHOW_POI_DETAILS_BOTTOM_SHEET,
    }

    /**
     * Only sets zoom action 4 when no zone is selected; with a selection nothing changes.
     */
    fun resetZoomIfNoZone() {
        if (getSelectedZoneId() <= 0) {
            setZoomAction(4)
        }
    }

    enum class LocationComponent {
        PERMISSION, SERVICES
    }

    /**
     * Uses the feet-or-miles helper when the app locale's country is the US and the
     * metres-or-kilometres helper otherwise.
     */
    fun formatDistance(context: Context, value: Float): String {
        return if (getLocale(context).country == Locale.US.country) {
            distanceInFeetOrMiles(value)
        } else {
            distanceInMetersOrKm(value)
        }
    }

    /** Height in pixels of the bottom sheet that covers the lower part of the map. */
    var bottomSheetHeight: Int = 0
        /**
         * Changed only through setBottomSheetPosition.
         */
        private set

    /**
     * Set by cancelMoves and read and cleared by reset.
     */
    private var userMoveStarted = false

    fun setBottomSheetPosition(position: Int) {
        bottomSheetHeight = position
    }

    /**
     * The user has started moving the map: a pending zoom step no longer applies.
     */
    fun cancelMoves() {
        userMoveStarted = true
        pendingZoomIndex = -1
    }

    /**
     * Ends a user move; the listener is told whether the map was moved by the user since
     * cancelMoves.
     */
    fun reset(onMoveEnded: (Boolean) -> Unit) {
        // Reads the flag before clearing it, so a second reset without a new cancelMoves reports
        // false.
        val moved = userMoveStarted
        userMoveStarted = false
        onMoveEnded(moved)
    }

    /**
     * Returns the top-level languageCode imported from app.dialog; this member function does not
     * shadow that property.
     */
    fun languageCode(): String = languageCode
}
