/*
 * Shows parking zones and points of interest on a Mapbox map, with a bottom sheet for nearby zones
 * and for zone or POI details, and drives all of it from the shared find-parking view model.
 * onCreate registers LiveData observers and may post the last known location. onViewCreated builds
 * the map view and its gesture listeners. A successful settings resource loads the style, restores
 * the camera, builds the POI source and may open the nearby-zones sheet. Each successful zone list
 * goes through applyZonesToStyle, which builds images, sources and layers once per style and
 * afterwards only swaps zone data. Map taps query rendered features and pass the first hit to the
 * click handlers; with no hit, the camera flies toward whatever is rendered there.
 */
package app.findparking

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import app.base.ToolbarController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ConstrainMode
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.GlyphsRasterizationMode
import com.mapbox.maps.GlyphsRasterizationOptions
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ResourceOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import com.mapbox.maps.TileStoreUsageMode
import com.mapbox.maps.applyDefaultParams
import com.mapbox.maps.extension.style.expressions.dsl.generated.all
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.literal
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.Plugin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.toCameraOptions
import app.config.AppSettings
import app.databinding.FindParkingBinding
import app.dialog.showLocationDialog
import com.mapbox.turf.TurfMeasurement.distance as distanceBetween
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.toGeoJsonItem
import io.parking.core.data.zone.Zone
import io.parking.core.ui.scenes.pager.PagerActivity
import app.nav.handler.RouterNavigator
import app.pager.EdgeAwareMapView
import park.princeton.R
import app.payment.confirm.PaymentFlowViewModel
import permissions.hasLocationPermission

/**
 * Nothing in this fragment assigns the public lateinit fields, so they must be set from outside
 * before onCreate runs, because onCreate reads findParkingViewModel at once.
 */
class FindParkingFragment : ToolbarController() {

    override val screenName = "screen_view_find_parking"

    /**
     * Used only when a zone or POI details state arrives, to put the details screen into the
     * bottom sheet container.
     */
    lateinit var mainNavigationEventHandler: RouterNavigator

    /**
     * onCreate passes this to both click handlers and registers every observer on it, so it must
     * already be assigned by then.
     */
    lateinit var findParkingViewModel: FindParkingSharedViewModel
    /**
     * Only its session id LiveData is used, and it is observed again on each onResume.
     */
    lateinit var confirmPaymentSharedViewModel: PaymentFlowViewModel

    /**
     * Created in onCreate; every tapped feature goes to this handler and to
     * findParkingMapDelegate.
     */
    private lateinit var poiMapDelegate: PoiFeatureHandler
    private lateinit var findParkingMapDelegate: ParkingZoneClickHandler
    /**
     * Assigned in onCreateView; setupToolbar, setupMap and the details sheet events read it, so
     * none of them may run before inflation.
     */
    private lateinit var fpBinding: FindParkingBinding

    /**
     * Registered while the fragment is being constructed, since the Activity Result API only
     * allows registration before the fragment is created; the answer is stored as the PERMISSION
     * component through onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }
    /**
     * Null until setupMap runs; observers that fire earlier see null and do nothing.
     */
    private var mapView: MapView? = null
    /**
     * Set by the first full layer build. onStyleLoadedForZones also checks for "zoneLayerId", so a
     * newly loaded style that lacks the layers is rebuilt even while this is true.
     */
    private var styleLoaded: Boolean = false

    /**
     * Created in onCreate, then used for the last known location and for single high-accuracy
     * fixes.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Both buttons live in the nearby-zones sheet and are found only when that sheet reports its
     * view as loaded; every use before then is null-safe.
     */
    private var searchHereButton: Button? = null
    private var myLocationFab: FloatingActionButton? = null
    /**
     * Set back to true when the style layers are first built while location is ready.
     */
    private var followUserLocation: Boolean = true    // cleared when the user starts moving the map

    /**
     * A single animator is shared by every call to animateSelectedZone, so each call restarts it
     * against the latest layer.
     */
    private val cameraAnimator: ValueAnimator = ValueAnimator()

    /**
     * Holds the newest sheet created by showNearbyZonesSheet; its view supplies searchHereButton
     * and myLocationFab.
     */
    private var bottomSheetManagerFragment: NearbyZonesBottomSheet? = null

    //list of observers
    private val selectedZoneObserver: Observer<Zone?> = Observer { onSelectedZoneChanged(it) }
    private val selectedFeatureObserver: Observer<Feature?> = Observer { onSelectedFeatureChanged(it) }
    private val cameraCenterObserver: Observer<Point> = Observer { onCameraCenterChanged(it) }
    /**
     * The permission-granted flag from the view model decides whether the search-here button is
     * visible.
     */
    private val showButtonObserver: Observer<Boolean> = Observer { onShowButton(it) }
    /**
     * The location-ready flag from the view model decides the look and click action of the
     * my-location button.
     */
    private val locationEnabledObserver: Observer<Boolean> = Observer { onLocationEnabledChanged(it) }
    /**
     * Loading and error states leave the map as it is; only a successful list is drawn.
     */
    private val zonesObserver: Observer<Resource<List<Zone>>> = Observer { resource ->
        if (resource.status == Status.SUCCESS) {
            applyZonesToStyle()
        }
    }
    /**
     * A null screen state is ignored.
     */
    private val sheetEventObserver: Observer<FindParkingSharedViewModel.ScreenState?> = Observer { it?.let { onSheetEvent(it) } }
    private val detailsObserver: Observer<Resource<AppSettings>> = Observer { resource: Resource<AppSettings> -> onDetailsResource(resource) }


    /**
     * After the base class clears the toolbar, this inflates the find-parking menu, tints the
     * active-session icon with the toolbar accent color and sends item clicks to
     * onToolbarMenuItemClick.
     */
    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        toolbar.inflateMenu(R.menu.menu_find_parking)
        val menuItem = toolbar.menu.findItem(R.id.action_active_session_screen)
        val icon = menuItem.icon
        icon?.setTint(ContextCompat.getColor(activity as Context, R.color.colorAccentToolbar))
        toolbar.setOnMenuItemClickListener { item -> onToolbarMenuItemClick(item) }
    }

    /**
     * Order matters: the click handlers and observers need the view model, and
     * refreshLocationState must push the permission and GPS state before its combined ready flag
     * is read. Only when that flag is true is the last known location requested.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findParkingMapDelegate = ParkingZoneClickHandler(findParkingViewModel)
        poiMapDelegate = PoiFeatureHandler(findParkingViewModel)

        // Initialize fused location client to get user's current location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as Activity)

        registerViewModelCallbacks()

        val hasLocationServices = refreshLocationState()
        if (hasLocationServices) {
            // The last known location can be null when the device has no cached fix; the success
            // listener posts it unchanged.
            val location: Task<Location?> = fusedLocationClient.lastLocation
            location.addOnSuccessListener { location1 ->
                findParkingViewModel.userLocationLive.postValue(location1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // Inflate the layout for this fragment
        fpBinding = FindParkingBinding.inflate(inflater, container, false)
        return fpBinding.root
    }

    /**
     * Location state is refreshed on every resume, so permission or GPS changes made in system
     * settings while the screen was away are picked up. The session id is observed again each time
     * because onActiveSessionIdChanged removes its observers after the first value.
     */
    override fun onResume() {
        super.onResume()
        refreshLocationState() // Update location component state from system settings
        // Navigate to the active session once a session id is available
        val activeSessionIdLive = confirmPaymentSharedViewModel.sessionIdLiveData
        activeSessionIdLive.reObserve(this, Observer<Long?> { onActiveSessionIdChanged(it) })
    }

    /**
     * Both setup steps use fpBinding, which onCreateView has already inflated by this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        setupMap(view)
    }

    // Update location component state from system settings
    private fun refreshLocationState(): Boolean {
        // Returns false without updating the view model when the fragment has no context.
        val ctx = context ?: return false
        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val nextPerm: Boolean = hasLocationPermission(ctx)
        findParkingViewModel.setLocationComponentState(nextPerm, FindParkingSharedViewModel.LocationComponent.PERMISSION)
        // Only the GPS provider is checked, so a device with just network location enabled is
        // stored as services off.
        findParkingViewModel.setLocationComponentState(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER), FindParkingSharedViewModel.LocationComponent.SERVICES)

        // Reads the view model's combined flag right after the two updates; a null value counts as
        // not ready.
        return findParkingViewModel.locationReadyLive.value == true
    }

    /**
     * Does nothing when no style is loaded yet or the selected-zone source has not been added.
     */
    private fun clearSelectedZoneSource(mapboxMap: MapboxMap) {
        val style: Style? = mapboxMap.style
        if (style != null) {
            val geoJsonSource: GeoJsonSource? = style.getSourceAs<GeoJsonSource>("selectedZoneSource")
            if (geoJsonSource != null) {
                geoJsonSource.data("null")
            }
        }
    }

    // Check if user has granted or disabled location services
    @SuppressLint("MissingPermission")
    private fun enableLocation(mapView: MapView) {
        val ctx: Context = context ?: return
        // A null permission value counts as granted here, so only a known denial starts the
        // permission request.
        val hasPermission: Boolean = findParkingViewModel.locationPermissionLive.value != false
        if (!hasPermission) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
            return
        }
        // Only an explicit false stops here; an unknown services state goes on to enable the puck.
        if (findParkingViewModel.locationServicesLive.value == false) {
            showLocationDialog(ctx)
            return
        }
        val locationMarker: Drawable? = ContextCompat.getDrawable(ctx, R.drawable.ic_current_location)
        mapView.apply {
            location.apply {
                enabled = true
                locationPuck = LocationPuck2D(
                    bearingImage = locationMarker
                )
            }
        }
        // A new token source is made on each call, and the request returns a single fix rather
        // than a stream of updates.
        val cancellationTokenSource = CancellationTokenSource()
        val lastLocationTask: Task<Location?> =
            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
        val cameraFlyToLocationOnSuccess: CameraFlyToLocation = CameraFlyToLocation(mapView, this)
        lastLocationTask.addOnSuccessListener(cameraFlyToLocationOnSuccess)
    }

    /**
     * Before the sheet view has loaded there is no button to update; onSheetEvent applies the
     * current state once the button is found.
     */
    private fun onLocationEnabledChanged(enabled: Boolean) {
        val fab = myLocationFab
        if (fab != null) {
            updateLocationButton(fab, enabled)
        }
    }

    /**
     * Either permission is enough, and a missing key counts as denied. For example, a result of
     * {FINE: false, COARSE: true} stores true for PERMISSION.
     */
    private fun onPermissionResult(permission: Map<String, Boolean>) {
        val isLocationPermissionGranted = permission[Manifest.permission.ACCESS_FINE_LOCATION] == true
                || permission[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        findParkingViewModel.setLocationComponentState(isLocationPermissionGranted, FindParkingSharedViewModel.LocationComponent.PERMISSION)
    }

    /**
     * Center requests that arrive before the map view exists are dropped.
     */
    private fun onCameraCenterChanged(latLng: Point) {
        val mapboxMap = mapView?.getMapboxMap()
        if (mapboxMap != null) {
            onCameraCenterRequested(mapboxMap, latLng)
        }
    }

    // Latitude offset that keeps the centered point above the bottom sheet
    private fun computeCenterOffset(mapboxMap: MapboxMap): Double {
        val offsetInPixels = findParkingViewModel.bottomSheetHeight / 2.0
        val cameraOptions = mapboxMap.cameraState.toCameraOptions()
        val coordBounds: CoordinateBounds = mapboxMap.coordinateBoundsForCamera(cameraOptions)
        val mapHeight = mapboxMap.size.height
        val zoneFactor = offsetInPixels / mapHeight
        val latSpan = coordBounds.latitudeSpan()
        return (zoneFactor * latSpan)
    }

    /**
     * Observers are removed before anything else, so only the first delivered value is acted on. A
     * null id therefore also ends observation until the next onResume.
     */
    private fun onActiveSessionIdChanged(sessionId: Long?) {
        confirmPaymentSharedViewModel.sessionIdLiveData.removeObservers(this)
        if (sessionId != null) {
            // Navigate to the active session
            (activity as PagerActivity).showScreen(PagerActivity.Screen.ACTIVE_SESSION)
        }
    }

    /**
     * Only the active-session item is handled here, with an analytics event and a switch of pager
     * screen; other items go to the default options handling.
     */
    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_active_session_screen) {
            analytics.logEvent("find_parking_parking_session_icon")
            (activity as PagerActivity).showScreen(PagerActivity.Screen.ACTIVE_SESSION)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every observer uses this fragment as its lifecycle owner and is kept in a field, so the same
     * instance is passed on each registration.
     */
    private fun registerViewModelCallbacks() {
        findParkingViewModel.nearbyZonesLive.reObserve(this, zonesObserver)
        findParkingViewModel.selectedZoneLive.reObserve(this, selectedZoneObserver)
        findParkingViewModel.selectedFeatureLive.reObserve(this, selectedFeatureObserver)
        findParkingViewModel.centerPointLive.reObserve(this, cameraCenterObserver)
        findParkingViewModel.screenStateLive.reObserve(this, sheetEventObserver)
        findParkingViewModel.permissionGrantedLive.reObserve(this, showButtonObserver)
        findParkingViewModel.locationReadyLive.reObserve(this, locationEnabledObserver)
        findParkingViewModel.getSettingsLive().reObserve(this, detailsObserver)
    }

    /**
     * Reads the current zone list from the LiveData instead of taking it as an argument, so calls
     * made when settings arrive and calls made when zones arrive both draw the latest list;
     * missing data becomes an empty list, which clears the zone markers. The callback runs once a
     * style is loaded.
     */
    private fun applyZonesToStyle() {
        val mapboxMap: MapboxMap? = mapView?.getMapboxMap()
        if (mapboxMap != null) {
            val mapZones: List<Zone> = findParkingViewModel.nearbyZonesLive.value?.data ?: emptyList()
            mapboxMap.getStyle {
                onStyleLoadedForZones(mapZones, it)
            }
        }
    }

    private fun onStyleLoadedForZones(mapZones: List<Zone>, style: Style) {
        // The first callback for each style builds every image, source and layer once. Later
        // callbacks only refresh the zone and POI data, because adding a source or layer whose id
        // is already in the style fails.
        if(!styleLoaded || !style.styleLayerExists("zoneLayerId")) {
            styleLoaded = true
            setupStyleLayers(mapZones, style)
            // Right after the first build with location ready, follow mode is turned back on and
            // the button is refreshed, which through updateLocationButton also calls
            // enableLocation.
            val locationEnabled = findParkingViewModel.locationReadyLive.value == true
            if (locationEnabled) {
                followUserLocation = true
                myLocationFab?.let { updateLocationButton(it, true) }
            }
        } else {
            addZoneSource(mapZones, style)
            val staticPOIs: GeoJsonSource? = style.getSource("staticPOIs") as GeoJsonSource?
            if (staticPOIs != null) {
                refreshStaticPois(style)
            }
        }
    }

    /**
     * Only SUCCESS is handled, and each setting is applied only when its value is present. The
     * center pair is turned into a Location and posted as the user location; the style URI is
     * loaded and the camera restored once it is ready; the other flags are passed to their view
     * model setters as they stand.
     */
    private fun onDetailsResource(resource: Resource<AppSettings>) {
        when (resource.status) {
            Status.SUCCESS -> {
                resource.data?.center?.let { center ->
                    val location = findParkingViewModel.createLocation(center.first, center.second)
                    findParkingViewModel.userLocationLive.postValue(location)
                }
                resource.data?.mapboxStyleUrl?.let { styleUri ->
                    mapView?.getMapboxMap()?.let { mapboxMap ->
                        mapboxMap.loadStyleUri(styleUri) { onStyleLoadedRestoreCamera(mapboxMap, it) }
                    }
                }

                // The nearby-zones sheet is opened only when this flag is true.
                if (resource.data?.isWalletTransactionConvenienceFeeMessageEnabled == true) {
                    showNearbyZonesSheet()
                }

                resource.data?.isSearchByAddressEnabled?.let { isSearchByAddressEnabled ->
                    findParkingViewModel.setMapReady(isSearchByAddressEnabled)
                }
                resource.data?.displayDisclaimer?.let { displayDisclaimer ->
                    findParkingViewModel.setMapMoving(displayDisclaimer.showOnZoneInfoParkHere)
                }
                resource.data?.isZoneDetailStatusEnabled?.let { isZoneDetailStatusEnabled ->
                    findParkingViewModel.setSearchActive(isZoneDetailStatusEnabled)
                }
                resource.data?.locationPhrase?.let { locationPhrase ->
                    findParkingViewModel.setCustomLocationName(locationPhrase)
                }
                resource.data?.mapboxPoiJson?.let { poiJson ->
                    poiJson.run {
                        // A POI source already stored in the view model receives the new data
                        // first, so a copy already in the style is updated. A newly built source
                        // then replaces the stored one; addStaticPoisSource adds it only to a
                        // style that has no "staticPOIs" source yet.
                        findParkingViewModel.geoJsonSource?.data(this)
                        findParkingViewModel.setGeoJsonSource(
                            GeoJsonSource.Builder("staticPOIs")
                                .data(this)
                                .cluster(true)
                                .clusterMaxZoom(16)
                                .clusterRadius(50)
                                .lineMetrics(true)
                                .build()
                        )
                        // Redraws zones and, on the first style callback, builds the POI layers
                        // now that a POI source exists.
                        applyZonesToStyle()
                    }
                }
                resource.data?.isEvPinStationEnabled?.let { findParkingFlag ->
                    findParkingViewModel.setFindParkingFlag(findParkingFlag)
                }
                resource.data?.mapLegendPins?.let { nearbyZones ->
                    try {
                        // Each legend pin's icon is replaced with the EV charging station drawable
                        // before the list is handed to the view model; any exception is printed
                        // and the list is not set.
                        nearbyZones.forEach {
                            it.iconResourceId = R.drawable.ic_ev_charging_station
                        }
                        findParkingViewModel.setNearbyZonesList(nearbyZones)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * A camera saved by the idle listener wins. Without one, the view model moves the map to the
     * user location.
     */
    private fun onStyleLoadedRestoreCamera(mapboxMap: MapboxMap, style: Style) {
        val cameraState = findParkingViewModel.cameraState
        if (cameraState != null) {
            mapboxMap.setCamera(cameraState.toCameraOptions())
        } else {
            findParkingViewModel.moveMapToUserLocation(mapboxMap)
        }
    }

    /**
     * On sheet-loaded, the two buttons are looked up in the sheet's view, and only when that view
     * exists. The nearby-zones state sets zoom action 6 and turns services off. Both details
     * states hide the keyboard, set the permission flag to false and show the details screen in
     * the bottom sheet container, which is skipped when that container is absent from the binding.
     */
    private fun onSheetEvent(data: FindParkingSharedViewModel.ScreenState) {
        when (data) {
            FindParkingSharedViewModel.ScreenState.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED -> {
                val view = bottomSheetManagerFragment?.view
                if (view != null) {
                    searchHereButton = view.findViewById(R.id.searchHereButton)
                    myLocationFab = view.findViewById(R.id.myLocationFAB)
                    myLocationFab?.let {
                        val locationEnabled = findParkingViewModel.locationReadyLive.value == true
                        updateLocationButton(it, locationEnabled)
                    }
                }
            }

            FindParkingSharedViewModel.ScreenState.SHOW_NEARBY_ZONES_BOTTOM_SHEET -> {
                findParkingViewModel.setZoomAction(6)
                findParkingViewModel.setServicesEnabled(false)
            }

            FindParkingSharedViewModel.ScreenState.SHOW_ZONE_DETAILS_BOTTOM_SHEET -> {
                hideKeyboard()
                findParkingViewModel.setPermissionGranted(false)
                fpBinding.bottomSheetContainer?.let {
                    mainNavigationEventHandler.showZoneDetail(childFragmentManager, it)
                }
            }

            FindParkingSharedViewModel.ScreenState.SHOW_POI_DETAILS_BOTTOM_SHEET -> {
                hideKeyboard()
                findParkingViewModel.setPermissionGranted(false)
                fpBinding.bottomSheetContainer?.let {
                    mainNavigationEventHandler.showPoiDetail(childFragmentManager, it)
                }
            }

            else -> {
            }
        }
    }

    private fun onShowButton(show: Boolean) {
        setSearchHereVisible(show)
    }

    /**
     * The coordinate is converted to a screen pixel for the query. When findParkingFlag is true
     * only the zone layer is searched, otherwise the POI layer too; the result arrives
     * asynchronously in selectQueriedZone.
     */
    private fun queryZoneAtPoint(mapboxMap: MapboxMap, c: Point) {
        val latLng: ScreenCoordinate = mapboxMap.pixelForCoordinate(c)
        val layerIds: List<String> = if (findParkingViewModel.findParkingFlag == true) {
            listOf("zoneLayerId")
        } else {
            listOf("zoneLayerId", "poiLayerId")
        }
        mapboxMap.queryRenderedFeatures(
            RenderedQueryGeometry(latLng),
            RenderedQueryOptions(layerIds, null)
        )
        {
            selectQueriedZone(mapboxMap, it)
        }
    }

    /**
     * Uses only the first hit and copies its feature into "selectedZoneSource", which the
     * selected-zone layer draws. No hit, a query error (null value) or a missing source leaves the
     * selection as it is.
     */
    private fun selectQueriedZone(mapboxMap: MapboxMap, features: Expected<String, List<QueriedFeature>>) {
        val feature: QueriedFeature? = features.value?.firstOrNull()
        if (feature != null) {
            val geoJsonSource: GeoJsonSource? =
                mapboxMap.style?.getSourceAs<GeoJsonSource>("selectedZoneSource")
            geoJsonSource?.let { it.feature(feature.feature) }
        }
    }

    /**
     * Clear the selected zone marker when the selection is cleared.
     * */
    private fun onSelectedFeatureChanged(feature: Feature?) {
        // Clears only on a change from a previous feature to none; a null arriving when there was
        // no previous feature does nothing.
        val mapboxMap = mapView?.getMapboxMap()
        if (mapboxMap != null && feature == null && findParkingViewModel.previousFeature != null) {
            clearSelectedZoneSource(mapboxMap)
        }
    }

    private fun onSelectedZoneChanged(z: Zone?) {
        val mapboxMap = mapView?.getMapboxMap()
        // Same rule for zones: the marker is cleared only when a previous zone existed and the new
        // value is null.
        if (mapboxMap != null && z == null && findParkingViewModel.previousZone != null) {
            clearSelectedZoneSource(mapboxMap)
        }
    }

    /**
     * When location is not ready the error icon is shown. When it is ready the normal icon is
     * shown and enableLocation runs at once, which may ask for permission or show the services
     * dialog. In both cases a tap on the button calls enableLocation again.
     */
    private fun updateLocationButton(button: FloatingActionButton, enabled: Boolean) {
        if (!enabled) {
            myLocationFab?.setImageDrawable(
                ContextCompat.getDrawable(activity as Context, R.drawable.ic_location_error)
            )
        } else {
            if (followUserLocation || enabled) {
                myLocationFab?.setImageDrawable(
                    ContextCompat.getDrawable(activity as Context, R.drawable.ic_location)
                )
                mapView?.let { enableLocation(it) }
            }
        }

        button.setOnClickListener {
            mapView?.let { enableLocation(it) }
        }
    }

    /**
     * Does nothing until the sheet view has loaded and the button has been found.
     */
    private fun setSearchHereVisible(show: Boolean) {
        searchHereButton?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Each drawable is rasterized with toBitmap and registered under the image id that the layers
     * name; a drawable that fails to load is skipped. The third argument of addImage marks an SDF
     * image, and here only "cluster" is marked true.
     */
    private fun addMarkerImages(style: Style) {
        val zoneAvailable: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.ic_ev_charging_station)
        zoneAvailable?.let {
            val bitmap = it.toBitmap()
            style.addImage("evChargeZone", bitmap, false)
        }
        val unselectedDrawable: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.ic_zone_location_sdf)
        unselectedDrawable?.let {
            val bitmap = it.toBitmap()
            style.addImage("unselectedZone", bitmap, false)
        }
        val selectedDrawable: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.ic_zone_selected_sdf)
        selectedDrawable?.let {
            val bitmap = it.toBitmap()
            style.addImage("selectedZone", bitmap, false)
        }
        val clusterDrawable: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.ic_zone_cluster_sdf)
        clusterDrawable?.let {
            val bitmap = it.toBitmap()
            style.addImage("cluster", bitmap, true)
        }
        val noData: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.no_data)
        noData?.let {
            val bitmap = it.toBitmap()
            // "noAvailabilityDataZone" is also the icon name addZoneSource gives a zone with no
            // occupancy level.
            style.addImage("noAvailabilityDataZone", bitmap, false)
        }
        val highAvailability: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.high_availability)
        highAvailability?.let {
            val bitmap = it.toBitmap()
            style.addImage("highAvailabilityZone", bitmap, false)
        }
        val medAvailability: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.med_availability)
        medAvailability?.let {
            val bitmap = it.toBitmap()
            style.addImage("mediumAvailabilityZone", bitmap, false)
        }
        val lowAvailability: Drawable? = ContextCompat.getDrawable(activity as Context, R.drawable.low_availability)
        lowAvailability?.let {
            val bitmap = it.toBitmap()
            style.addImage("lowAvailabilityZone", bitmap, false)
        }
    }

    /**
     * Builds the map in code rather than from the layout. Height-only constraint, ideograph glyphs
     * drawn locally in sans-serif, six built-in plugins, the access token from resources, the tile
     * store turned off and a texture view. The fixed starting camera holds only until a saved
     * camera or the user location replaces it after the style loads.
     */
    private fun setupMap(view: View) {
        val context = context ?: return
        val mapOptions = MapOptions.Builder().applyDefaultParams(context)
            .constrainMode(ConstrainMode.HEIGHT_ONLY)
            .glyphsRasterizationOptions(
                GlyphsRasterizationOptions.Builder()
                    .rasterizationMode(GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY)
                    .fontFamily("sans-serif")
                    .build()
            )
            .build()
        val plugins = listOf(
            Plugin.Mapbox("MAPBOX_CAMERA_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_GESTURES_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_COMPASS_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_LOCATION_COMPONENT_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_ANNOTATION_PLUGIN_ID"),
            Plugin.Mapbox("MAPBOX_LIFECYCLE_PLUGIN_ID")
        )
        val mapInitOptions =
            MapInitOptions(
                context = context,
                resourceOptions = ResourceOptions.Builder().applyDefaultParams(context)
                    .accessToken(getString(R.string.mapbox_access_token))
                    .tileStoreUsageMode(TileStoreUsageMode.DISABLED)
                    .build(),
                mapOptions = mapOptions,
                plugins = plugins,
                cameraOptions = CameraOptions.Builder()
                    .center(Point.fromLngLat(-80.8431, 35.2271))
                    .zoom(16.0)
                    .bearing(34.33)
                    .build(),
                textureView = true,
            )
        // The view is stored before listeners are registered, so observers that check mapView act
        // from now on.
        val mapView = EdgeAwareMapView(context, mapInitOptions)
        this.mapView = mapView
        fpBinding.mapContainer.addView(mapView)
        mapView.getMapboxMap()?.run {
            val isLocationReady = findParkingViewModel.locationReadyLive.value == true
            if (isLocationReady) {
                enableLocation(mapView)
            }
            // Pitch gestures are turned off, and the compass stays visible even when the map faces
            // north.
            mapView?.let { mapView.gestures.pitchEnabled = false }
            mapView?.let { mapView.compass.fadeWhenFacingNorth = false }
            registerMapListeners(this)
        }
    }

    /**
     * Registers the idle, move and click listeners that keep the camera state, the search radius
     * and the selection in step with the map.
     */
    private fun registerMapListeners(b: MapboxMap) {
        b.addOnMapIdleListener {
            findParkingViewModel.setCameraState(b.cameraState)
            // On idle, the camera is saved and the search radius is set to half the diagonal of
            // the visible bounds. Turf's distance is in kilometers by default, so a 3.2 km
            // diagonal gives 3.2 * 1000 / 2 = 1600 meters.
            val coordinateBounds: CoordinateBounds = b.coordinateBoundsForCamera(b.cameraState.toCameraOptions())
            val distance: Double = distanceBetween(coordinateBounds.northeast, coordinateBounds.southwest)
            findParkingViewModel.searchRadiusLive.postValue((distance * 1000 / 2).toInt())
        }
        b.addOnMoveListener(object : OnMoveListener {
            // A drag turns off follow mode, cancels any camera moves pending in the view model and
            // switches the button to the unfocused icon.
            override fun onMoveBegin(detector: MoveGestureDetector) {
                followUserLocation = false
                findParkingViewModel.cancelMoves()
                myLocationFab?.setImageDrawable(
                    ContextCompat.getDrawable(activity as Context, R.drawable.ic_location_unfocused)
                )
            }

            // Returning false leaves the default map panning in place.
            override fun onMove(detector: MoveGestureDetector): Boolean = false
            override fun onMoveEnd(detector: MoveGestureDetector) {
                // When the drag ends, the view model is reset and given a listener that holds this
                // fragment and the map.
                findParkingViewModel.reset(LocationPermissionListener(this@FindParkingFragment, b))
            }
        })
        // Taps are checked against the zone, selected-zone and POI layers; returning true marks
        // the click as handled.
        b.addOnMapClickListener { c ->
            val latLng: ScreenCoordinate = b.pixelForCoordinate(c)
            b.queryRenderedFeatures(
                RenderedQueryGeometry(latLng),
                RenderedQueryOptions(
                    listOf(
                        "zoneLayerId",
                        "selectedZoneLayer",
                        "poiLayerId"
                    ), null
                )
            ) { onFeaturesClicked(b, latLng, c, it) }
            true
        }
    }

    /**
     * A hit goes to both click handlers, which get the same feature. Without a hit, a second query
     * with no layer filter collects anything rendered at that pixel and passes it to flyToCluster.
     */
    private fun onFeaturesClicked(
        b: MapboxMap,
        latLng: ScreenCoordinate,
        c: Point,
        it: Expected<String, List<QueriedFeature>>
    ) {
        val qf = it.value?.firstOrNull()
        if (qf != null) {
            findParkingMapDelegate.onFeatureClicked(qf)
            poiMapDelegate.onFeatureQueried(qf)
        } else {
            b.queryRenderedFeatures(
                RenderedQueryGeometry(latLng),
                RenderedQueryOptions(null, null)
            ) {
                flyToCluster(c, b, it)
            }
        }
    }

    /**
     * Does nothing when nothing is rendered at the point. Otherwise the view model works out the
     * target camera from the tapped point and current state, and returns the camera together with
     * the flight duration, and the map flies there.
     */
    private fun flyToCluster(
        c: Point,
        mapboxMap: MapboxMap,
        it: Expected<String, List<QueriedFeature>>
    ) {
        val value = it.value?.getOrNull(0)
        if (value != null) {
            val camera = findParkingViewModel.computeCameraMove(c, mapboxMap.cameraState)
            val cameraOptions = CameraOptions.Builder()
                .center(camera.first.center)
                .zoom(camera.first.zoom)
                .bearing(camera.first.bearing)
                .pitch(camera.first.pitch)
                .build()
            mapboxMap.flyTo(
                cameraOptions,
                MapAnimationOptions.Builder().duration(camera.second).build()
            )
        }
    }

    /**
     * Images come first because the layers name them, and each source is added before the layers
     * that read it. Layers added without a position go on top, so cluster icons and count labels
     * draw above the zone and POI markers.
     */
    private fun setupStyleLayers(list: List<Zone>, style: Style) {
        addMarkerImages(style)
        addStaticPoisSource(style)
        addZoneSource(list, style)
        addPoiLayer(style)
        addZoneLayer(style)
        addSelectedZoneSource(style)
        addSelectedZoneLayer(style)
        addClusterLayers(style)
        addClusterSizeLayers(style)
    }

    /**
     * Without a context the title is null: the title view is cleared and the toolbar is not bound.
     */
    private fun setupToolbar(view: View) {
        val toolbar = fpBinding.appBarLayout.toolbar
        val title: String? = context?.resources?.getString(R.string.find_parking)
        fpBinding.appBarLayout.toolbarTitle.text = title
        if (title != null) {
            bindToolBar(toolbar, showBackButton = false, title, hasCustomTitle = true)
        }
    }

    /**
     * replace swaps out any sheet already in the container, so a second settings success leaves
     * one sheet, a new instance that the field now points to. The screen state is set after the
     * commit is scheduled.
     */
    private fun showNearbyZonesSheet() {
        val nearbyZonesBottomSheetManagerFragment = NearbyZonesBottomSheet()
        bottomSheetManagerFragment = nearbyZonesBottomSheetManagerFragment
        childFragmentManager.beginTransaction()
            .replace(
                R.id.findParkingNearbyZonesFrameContainer,
                nearbyZonesBottomSheetManagerFragment,
                "FIND_PARKING_BOTTOM_SHEET_MANAGER_FRAGMENT"
            )
            .commit()
        findParkingViewModel.setScreenState(FindParkingSharedViewModel.ScreenState.SHOW_NEARBY_ZONES_BOTTOM_SHEET)
    }

    /**
     * The old selection is cleared before the camera moves.
     */
    private fun onCameraCenterRequested(mapboxMap: MapboxMap, mapViewPoint: Point) {
        clearSelectedZoneSource(mapboxMap)
        flyToPoint(mapViewPoint, mapboxMap)
    }

    /**
     * Returns at once when the style has no "staticPOIs" source; otherwise it hands over to
     * addStaticPoisSource.
     */
    private fun refreshStaticPois(style: Style) {
        val geoJsonSource: GeoJsonSource? = style.getSource("staticPOIs") as GeoJsonSource?
        if (geoJsonSource == null) {
            return
        }
        addStaticPoisSource(style)
    }

    /**
     * Count labels for zone clusters and POI clusters are added last, so they draw above the
     * cluster icons.
     */
    private fun addClusterSizeLayers(style: Style) {
        style.addLayer(symbolLayer("zoneClusterSize", "zones", PointCountLabelLayer()))
        style.addLayer(symbolLayer("poiClusterSize", "staticPOIs", SecondPointCountLabelLayer()))
    }

    /**
     * Adds three zone cluster layers and three POI cluster layers, ids suffixed 0 to 2. Layer 0
     * filters on a count of at least 150; layers 1 and 2 get range filters built from the whole
     * threshold list and their index. Nothing is added without a context.
     */
    private fun addClusterLayers(style: Style) {
        val context: Context = context ?: return
        val clusterStyles = listOf(150L, 20L, 0L)
        clusterStyles.forEachIndexed { index, zoomLevel ->
            val zoneClusterLayer =
                symbolLayer("cluster-zone-$index", "zones", ClusterIconLayer2(context))
            zoneClusterLayer.filter(
                if (index == 0) {
                    all(ClusterCountAtLeastFilter(zoomLevel))
                } else {
                    all(ClusterCountRangeFilter(zoomLevel, clusterStyles, index))
                }
            )
            style.addLayer(zoneClusterLayer)
            val poiClusterLayer =
                symbolLayer(
                    "cluster-poi-$index",
                    "staticPOIs",
                    ClusterIconLayer(context)
                )
            poiClusterLayer.filter(
                if (index == 0) {
                    all(SecondClusterCountAtLeastFilter(zoomLevel))
                } else {
                    all(ClusterFilterSetup(zoomLevel, clusterStyles, index))
                }
            )
            style.addLayer(poiClusterLayer)
        }
    }

    // POI data source
    private fun addStaticPoisSource(style: Style) {
        val poiSource = findParkingViewModel.geoJsonSource
        if (poiSource != null) {
            val source: Source? = style.getSource("staticPOIs")
            if (source != null) {
                return
            }
            style.addSource(poiSource)
        }
    }

    // POI Layer
    // This layer is responsible for showing the map markers
    private fun addPoiLayer(style: Style) {
        val poiLayer = symbolLayer(
            "poiLayerId",
            "staticPOIs", {
                iconSize(0.12)
                when (findParkingViewModel.findParkingFlag) {
                    true -> iconImage("evChargeZone")
                    else -> {
                        iconColor(Expression.concat(literal("#"), get("color")))
                    iconImage("unselectedZone")
                    }
                }
            }
        )
        style.addLayer(poiLayer)
        // With no point or map passed, the animation only bounces the icon size and queries
        // nothing.
        animateSelectedZone(poiLayer, null, null)
    }

    // Selected zone layer
    // This layer is responsible for updating the look of the selected  map marker
    private fun addSelectedZoneLayer(style: Style) {
        // Nothing is added without a context.
        val context = context ?: return
        style.addLayer(symbolLayer("selectedZoneLayer", "selectedZoneSource", SelectedZoneIconLayer(context)))
    }

    // Selected zone data source
    // This data source holds the feature of the selected zone
    private fun addSelectedZoneSource(style: Style) {
        // Created empty; selectQueriedZone fills it and clearSelectedZoneSource empties it.
        style.addSource(GeoJsonSource.Builder("selectedZoneSource").build())
    }

    // This data source is responsible only for the zones data
    private fun addZoneSource(list: List<Zone>, style: Style) {
        context ?: return
        val existingSource = style.getSource("zones") as GeoJsonSource?
        val features = list.map { zone: Zone ->
            val iconText: String = zone.occupancy?.occupancyLevel?.icon ?: "noAvailabilityDataZone"
            Feature.fromJson(zone.toGeoJsonItem(iconText))
        }
        val featureCollection = FeatureCollection.fromFeatures(features)

        if (existingSource == null) {
            val zoneSource = GeoJsonSource.Builder("zones")
                .featureCollection(featureCollection)
                .cluster(true)
                .clusterMaxZoom(16)
                .clusterRadius(50)
                .lineMetrics(true)
                .build()
            style.addSource(zoneSource)
        } else {
            existingSource.featureCollection(featureCollection)
        }
    }

    // Zone layer
    // This layer is responsible for updating the look of the map markers
    private fun addZoneLayer(style: Style) {
        // Nothing is added without a context; the new layer gets the same entry bounce as the POI
        // layer.
        val context = context ?: return
        val unselectedZoneLayer = symbolLayer("zoneLayerId", "zones", UnselectedZoneIconLayer(context))
        style.addLayer(unselectedZoneLayer)
        animateSelectedZone(unselectedZoneLayer, null, null)
    }

    /**
     * The camera aims south of p by computeCenterOffset over 1000 ms, so p ends up above the
     * sheet. The selected-zone layer then bounces, and when the bounce ends the zone at the
     * unshifted point p is queried and selected.
     */
    private fun flyToPoint(p: Point, c: MapboxMap) {
        val newPoint: Point = Point.fromLngLat(p.longitude(), p.latitude() - computeCenterOffset(c))
        val build = CameraOptions.Builder()
            .center(newPoint)
            .build()
        c.flyTo(
            build,
            MapAnimationOptions.Builder().duration(1000).build()
        )
        c.style?.getLayerAs<SymbolLayer>("selectedZoneLayer")
            ?.let { layer -> animateSelectedZone(layer, p, c) }
    }

    // Icon animation
    // Bounces the marker icon size and then selects the zone at the given point, if any
    private fun animateSelectedZone(layer: SymbolLayer, c: Point?, b: MapboxMap?) {
        cameraAnimator.setObjectValues(0.01f, 0.12f)
        cameraAnimator.setDuration(1000)
        cameraAnimator.setInterpolator(BounceInterpolator())
        cameraAnimator.addUpdateListener { updateIconSize(layer, it) }
        cameraAnimator.start()
        cameraAnimator.removeAllListeners()
        cameraAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                cameraAnimator.removeAllUpdateListeners()
                // The zone query runs only when both a map and a point were given, as in
                // flyToPoint.
                b?.let { mapboxMap ->
                    c?.let {
                        queryZoneAtPoint(mapboxMap, it)
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * animatedValue is expected to be a Float from setObjectValues; any exception while casting or
     * applying it leaves the size as it was for that frame.
     */
    private fun updateIconSize(layer: SymbolLayer, it: ValueAnimator) {
        try {
            layer.iconSize((it.animatedValue as Float).toDouble())
        } catch (e: Exception) {
            // Leave the icon size unchanged
        }
    }

    companion object
}
