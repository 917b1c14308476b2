/*
 * Shows the selected parking zone in a draggable bottom sheet and keeps the map-side shared view
 * model informed about it. When a zone is selected, its basic details are bound at once, and the
 * park button is swapped for a progress bar. The full zone is then fetched by id, and on success
 * its status and info are bound and the button comes back. Sheet state flows both ways: focus-zoom
 * values from the view model drive the sheet, and the sheet reports its visible height and hidden
 * state back. Tapping park goes through a disclaimer dialog before the create-session screen
 * opens.
 */
package app.findparking

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarController
import app.databinding.ZoneDetailBottomSheetBinding
import app.dialog.fromHtmlWithColors as formatHtml
import app.dialog.showDisclaimerDialog
import app.nav.handler.RouterNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.GsonBuilder
import com.mapbox.geojson.Point
import config.LocalizedMessage
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.zone.OccupancyLevel
import io.parking.core.data.zone.Zone
import io.parking.core.ui.activities.controller.ControllerActivity
import javax.inject.Inject
import mapLegend.MapLegendAdapter
import mapLegend.MapLegendPin
import park.princeton.R

class ZoneDetailFragment : ToolbarController() {
    /**
     * Injected through the setter; it is read from onCreate onward, so injection must finish
     * before the fragment is created.
     */
    lateinit var findParkingViewModel: FindParkingSharedViewModel
        @Inject
        set

    lateinit var navigator: RouterNavigator
        @Inject
        set

    /**
     * Assigned in setupBottomSheet and used by the close button, peek observer and layout
     * listener, so those paths need the view to have been set up first.
     */
    lateinit var behavior: BottomSheetBehavior<*>

    private var _binding: ZoneDetailBottomSheetBinding? = null
    private val zoneResourceObserver = Observer<Resource<Zone>>(::onZoneResourceChanged)
    /**
     * Written by bindZoneDetails and read by setupLegend, which decides whether the legend is
     * filled or hidden.
     */
    private var occupancyLevel: OccupancyLevel? = null

    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(
                view: View,
                newState: Int
            ) {
                // Only the hidden state is handled; dragging between the other states causes no
                // view model update.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Update view model
                    findParkingViewModel.setScreenState(
                        FindParkingSharedViewModel.ScreenState.SHOW_NEARBY_ZONES_BOTTOM_SHEET
                    )

                    // Remove detail fragment
                    val transaction = this@ZoneDetailFragment.childFragmentManager.beginTransaction()
                    childFragmentManager.findFragmentByTag(ZONE_DETAIL_BTM_SHEET_FRAG_TAG)?.let {
                        transaction.remove(it)
                    }
                }
            }

            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {}
        }

    /**
     * The values observed here are bottom sheet state constants such as STATE_HALF_EXPANDED, not
     * pixel heights, and they are applied directly to behavior.state.
     */
    private val peekHeightObserver =
        Observer<Int?> { peekHeight -> onPeekHeightChanged(peekHeight) }
    private val zoneObserver =
        Observer<Zone?> { zone -> onZoneSelected(zone) }
    private lateinit var mapLegendPinsAdapter: MapLegendAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment lifecycle rather than the view lifecycle, so this registration
        // happens once per fragment instance.
        findParkingViewModel.getFocusZoomLive().observe(this, peekHeightObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ZoneDetailBottomSheetBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Looked up again from the binding so the same callback added in setupBottomSheet can be
        // removed; this must run before _binding is cleared, because binding throws once it is
        // null.
        behavior = BottomSheetBehavior.from(binding.zoneDetailsBottomSheetContent)
        behavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupBottomSheet(view)

        // The live data may already hold a zone, so the observer is also called by hand two lines
        // below, so the current zone is bound without waiting for the next emission.
        findParkingViewModel.getSelectedZoneLive().reObserve(this, zoneObserver)

        findParkingViewModel.setFocusZoom(BottomSheetBehavior.STATE_HALF_EXPANDED)
        zoneObserver.onChanged(findParkingViewModel.getSelectedZoneLive().value)

        // Must come after the manual zone bind above, because the legend is only shown when that
        // bind set occupancyLevel.
        setupLegend(view)
    }

    /**
     * Throws a NullPointerException outside the onCreateView to onDestroyView window, so callers
     * must run only while the view exists.
     */
    private val binding: ZoneDetailBottomSheetBinding
        get() = _binding!!

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent. A null activity
     * gives a null info and so also false.
     */
    private fun isGoogleMapsInstalled(): Boolean {
        return try {
            val packageManager = activity?.packageManager
            val info =
                packageManager?.getApplicationInfo("com.google.android.apps.maps", 0)

            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun isWazeInstalled(): Boolean {
        return try {
            val packageManager = activity?.packageManager
            val info =
                packageManager?.getApplicationInfo("com.waze", 0)

            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Restores the park button before deciding, so the progress bar does not stay up on either
     * branch.
     */
    private fun startParkingSession(zone: Zone) {
        setButtonVisibility(View.VISIBLE, View.INVISIBLE)

        // A zone counts as closed when parking is disabled or occupancy is missing or not open;
        // for example, an occupancy of null makes this true even if parking is enabled.
        val zoneIsClosed = !zone.settings.parkingEnabled || !(zone.occupancy?.open ?: false)

        if (zoneIsClosed) {
            // Zone is closed or full. Do not go to Session screen.
            showError(R.string.error_zone_closed_find_parking)
        } else {
            // The whole zone travels as Gson JSON under BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING, so
            // the receiving screen must read that key and parse it back into a Zone.
            val createSessionIntent =
                Intent(activity, ControllerActivity::class.java)
                    .putExtra("CONTROLLER_KEY", ControllerActivity.Companion.ControllerType.CREATE_SESSION_CONTROLLER)
                    .putExtra(
                        BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING,
                        GsonBuilder().create().toJson(zone),
                    )
            startActivity(createSessionIntent)
        }
    }

    /**
     * The peek height depends on measured content, which is only known after layout, so a global
     * layout listener is used.
     */
    private fun observeLayoutHeight(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(view, this),
        )
    }

    private fun bindClickListeners(
        zone: Zone,
        binding: ZoneDetailBottomSheetBinding,
    ) {
        binding.zoneDetailBottomSheetDirectionsButton.setOnClickListener { onDirectionsClick(zone, it) }
        binding.zoneDetailBottomSheetCloseButton.setOnClickListener { onCloseClick(it) }
    }

    private fun onDirectionsClick(
        zone: Zone,
        view: View,
    ) {
        openDirections(zone)
    }

    /**
     * Besides hiding the sheet, this resets the reported sheet position to 0 and pushes zoom
     * values to the view model, so the map can react to the sheet closing.
     */
    private fun onCloseClick(view: View) {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        findParkingViewModel.setBottomSheetPosition(0)
        findParkingViewModel.setFocusZoom(BottomSheetBehavior.STATE_HIDDEN)
        findParkingViewModel.setZoomAction(BottomSheetBehavior.STATE_HALF_EXPANDED)
    }

    private fun setupBottomSheet(view: View) {
        val bottomSheet = binding.zoneDetailsBottomSheetContent
        behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.apply {
            // Needed so the close button and a swipe down can reach STATE_HIDDEN, which the
            // callback turns into a return to the nearby zones sheet.
            isHideable = true

            // Have bottom sheet anchor correctly
            isFitToContents = false

            // This ratio only takes effect because isFitToContents is false; on a 1000 px tall
            // parent, the half-expanded sheet sits at 385 px.
            halfExpandedRatio = 0.385f
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            addBottomSheetCallback(bottomSheetCallback)
        }
        observeLayoutHeight(view)
    }

    private fun setupLegend(view: View) {
        // Depends on occupancyLevel from the zone bound just before in onViewCreated; a zone
        // without an occupancy level gets no legend.
        if (occupancyLevel != null) {
            view.findViewById<TextView>(R.id.legendHeader).text = getString(
                R.string.parkingAvailability,
            )
            // The four availability pins are stored in the view model and then read back from it
            // to feed the adapter below.
            findParkingViewModel.setSearchResultList(
                listOf(
                    MapLegendPin(
                        listOf(
                            LocalizedMessage(
                                "default",
                                "",
                                getString(R.string.noParkingAvailabilityData),
                            ),
                        ),
                        "",
                        R.drawable.no_data,
                    ),
                    MapLegendPin(
                        listOf(
                            LocalizedMessage(
                                "default",
                                "",
                                getString(R.string.lowAvailability),
                            ),
                        ),
                        "",
                        R.drawable.low_availability,
                    ),
                    MapLegendPin(
                        listOf(
                            LocalizedMessage(
                                "default",
                                "",
                                getString(R.string.mediumAvailability),
                            ),
                        ),
                        "",
                        R.drawable.med_availability,
                    ),
                    MapLegendPin(
                        listOf(
                            LocalizedMessage(
                                "default",
                                "",
                                getString(R.string.highAvailability),
                            ),
                        ),
                        "",
                        R.drawable.high_availability,
                    ),
                ).filterNotNull(),
            )

            mapLegendPinsAdapter = MapLegendAdapter()

            binding.legendPinsRecycler.also { recycler ->
                recycler.layoutManager =
                    LinearLayoutManager(
                        recycler.context,
                    )
                recycler.adapter = mapLegendPinsAdapter
            }
            mapLegendPinsAdapter.pins = findParkingViewModel.getSearchResultList()
            mapLegendPinsAdapter.setLanguageCode(findParkingViewModel.languageCode())
        } else {
            // INVISIBLE rather than GONE, so the legend keeps its space in the layout.
            view.findViewById<RelativeLayout>(R.id.legend).visibility = View.INVISIBLE
        }
    }

    private fun bindZoneDetails(
        zone: Zone,
        binding: ZoneDetailBottomSheetBinding,
    ) {
        // Shows the progress bar in place of the park button until onZoneResourceChanged receives
        // the fetched zone.
        setButtonVisibility(View.INVISIBLE, View.VISIBLE)

        // The prefix comes from the view model's location label, followed by the zone number with
        // a single space between them.
        binding.zoneDetailBottomSheetZoneNumber.text =
            "${findParkingViewModel.getLocationLabel(activity as Context)} ${zone.number}"
        binding.zoneDetailBottomSheetZoneName.text = zone.name
        occupancyLevel = zone.occupancy?.occupancyLevel
        zone.occupancy?.occupancyLevel?.let {
            val icon = it.iconResourceId
            binding.zoneDetailBottomSheetCircleIcon.setImageResource(icon)
        }
        // A distance of exactly 0.0 is treated as unknown and left blank, as is any distance
        // before location is ready.
        binding.zoneDetailBottomSheetZoneDistance.text =
            if (findParkingViewModel.getLocationReadyLive().value == true && zone.distance != 0.0f) {
                findParkingViewModel.formatDistance(
                    activity as Context,
                    zone.distance,
                )
            } else {
                ""
            }
        // The free spaces text is blanked unless both counts exist. Zero or a negative
        // remainder blanks it, for example 40 total and 42 occupied.
        if (zone.occupancy?.spacesTotal != null && zone.occupancy?.spacesOccupied != null) {
            val spacesTotal = zone.occupancy?.spacesTotal ?: 0
            val spacesOccupied = zone.occupancy?.spacesOccupied ?: 0
            val spacesRemaining = spacesTotal - spacesOccupied

            binding.zoneDetailBottomSheetZoneFreeSpaces.text = if (spacesRemaining <= 0) "" else "Spaces: $spacesRemaining"
        } else {
            binding.zoneDetailBottomSheetZoneFreeSpaces.text = ""
        }
        // The status text is cleared here and only filled later by bindStatus. Outside an active
        // search, the status and its label are hidden.
        binding.zoneDetailBottomSheetZoneStatus.text = ""
        if (!findParkingViewModel.isSearchActive()) {
            binding.zoneDetailBottomSheetZoneStatusLabel.visibility = View.GONE
            binding.zoneDetailBottomSheetZoneStatus.visibility = View.GONE
        }

        bindClickListeners(zone, binding)
        // set zone location
        findParkingViewModel.getCenterPointLive().value = Point.fromLngLat(zone.location.lng, zone.location.lat)
    }

    private fun bindStatus(zone: Zone) {
        // Missing occupancy counts as not open here.
        val zoneIsOpen = zone.occupancy?.open ?: false

        // The zone shows as closed only when both occupancy and the zone's own isOpen say closed;
        // for example, occupancy null with isOpen true gives "open" in the success color.
        val (zoneStatus, statusColor) =
            when {
                (!zoneIsOpen && !zone.isOpen) -> {
                    Pair(
                        getString(R.string.closed),
                        R.color.error,
                    )
                }
                else -> Pair(getString(R.string.open), R.color.success)
            }
        val (adjustedZoneStatus, adjustedStatusColor) =
            when {
                // Disabled parking overrides the open state above. It also hides both the button
                // and the progress bar, so no park action is offered.
                !zone.settings.parkingEnabled -> {
                    setButtonVisibility(View.INVISIBLE, View.INVISIBLE)
                    Pair(getString(R.string.closed), R.color.error)
                }
                else -> {
                    // The park click handler is attached only on this branch, so a zone with
                    // parking disabled never gets one.
                    binding.zoneDetailBottomSheetParkButton.setOnClickListener {
                        onStartSessionClick(
                            zone,
                            it,
                        )
                    }
                    Pair(zoneStatus, statusColor)
                }
            }

        binding.zoneDetailBottomSheetZoneStatus.text = adjustedZoneStatus
        binding.zoneDetailBottomSheetZoneStatus.setTextColor(ContextCompat.getColor(activity as Context, adjustedStatusColor))
    }

    private fun onStartSessionClick(
        zone: Zone,
        view: View,
    ) {
        // The map-moving flag is passed through to the dialog, and the parking session starts only
        // from the dialog's callback.
        showDisclaimerDialog(
            activity as Context,
            findParkingViewModel.isMapMoving(),
            { startParkingSession(zone) },
        )
    }

    private fun openDirections(zone: Zone) {
        val gmmIntentUri = Uri.parse("geo:${zone.location.lat},${zone.location.lng}")
        val googleMapsIntentUri = Uri.parse("geo:0,0?q=${zone.location.lat},${zone.location.lng}(${zone.name})")
        val wazeIntentUri = Uri.parse("geo:${zone.location.lat},${zone.location.lng}")
        // Waze is preferred when installed, then Google Maps with the zone name as a label in the
        // query, and otherwise a generic geo intent any map app can handle.
        val intent =
            when {
                isWazeInstalled() ->
                    Intent(Intent.ACTION_VIEW, wazeIntentUri)
                        .setPackage("com.waze")

                isGoogleMapsInstalled() ->
                    Intent(Intent.ACTION_VIEW, googleMapsIntentUri)
                        .setPackage("com.google.android.apps.maps")

                else ->
                    Intent(Intent.ACTION_VIEW, gmmIntentUri)
            }
        // The intent is started only if an activity resolves it, so with no handler or no attached
        // activity, the tap does nothing.
        activity?.also { context ->
            intent.resolveActivity(context.packageManager)?.let {
                startActivity(intent)
            }
        }
    }

    // Toggles the park button and its progress bar.
    private fun setButtonVisibility(
        startSessionButtonVisibility: Int,
        progressBarVisibility: Int,
    ) {
        binding.zoneDetailBottomSheetParkButton.visibility = startSessionButtonVisibility
        binding.zoneDetailBottomSheetParkProgressBar.visibility = progressBarVisibility
    }

    /**
     * Values are ignored when null or equal to the current state, which avoids setting the same
     * state again.
     */
    private fun onPeekHeightChanged(peekHeight: Int?) {
        if (peekHeight == null) {
            return
        }
        if (peekHeight == behavior.state) {
            return
        }
        behavior.state = peekHeight
        // The reported position is content height minus its top offset; for example, a height of
        // 1800 and a top of 1100 report 700.
        binding.let {
            val bottomSheetPosition =
                it.zoneDetailsBottomSheetContent.height -
                    it.zoneDetailsBottomSheetContent.top
            findParkingViewModel.setBottomSheetPosition(bottomSheetPosition)
        }
    }

    private fun onZoneResourceChanged(resource: Resource<Zone>) {
        when (resource.status) {
            // The park button is restored before binding. A success without data is still shown as
            // a server error.
            Status.SUCCESS -> {
                setButtonVisibility(View.VISIBLE, View.INVISIBLE)
                resource.data?.also { zone ->
                    bindStatus(zone)

                    val info = binding.zoneDetailBottomSheetAboutInfo
                    info.movementMethod = LinkMovementMethod.getInstance()
                    info.text = formatHtml(
                        zone.info ?: getString(R.string.no_zone_info),
                    )
                } ?: run { showServerError() }
            }

            Status.ERROR -> {
                // Only SUCCESS and ERROR are handled; any other status leaves the progress bar
                // showing.
                setButtonVisibility(View.VISIBLE, View.INVISIBLE)
                showServerError()
            }

            else -> {}
        }
    }

    /**
     * A null selection is ignored and leaves the previous zone's details on screen.
     */
    private fun onZoneSelected(zone: Zone?) {
        val binding = this.binding
        zone?.also { selectedZone ->
            binding.let {
                val bottomSheetPosition =
                    it.zoneDetailsBottomSheetContent.height -
                        it.zoneDetailsBottomSheetContent.top
                findParkingViewModel.setBottomSheetPosition(bottomSheetPosition)
            }
            bindZoneDetails(selectedZone, this.binding)
            // Each selection fetches the zone by id and attaches the shared resource observer
            // through reObserve, so onZoneResourceChanged receives the result.
            val zoneLiveData = findParkingViewModel.getZoneById(selectedZone.id)
            zoneLiveData.reObserve(this, zoneResourceObserver)
        }
    }

    /**
     * Holds the fragment directly so it can reach behavior, binding and the view model, which are
     * set up before this listener is registered.
     */
    private class LayoutListener(
        private val view: View,
        private val fragment: ZoneDetailFragment,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed on its first call, so the peek height is measured and reported only once per
            // view.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // The collapsed sheet shows exactly the peek content section, so its measured height
            // becomes the peek height.
            fragment.behavior.peekHeight = fragment.binding.zoneDetailPeekContent.height

            val bottomSheetPosition =
                fragment.binding.zoneDetailsBottomSheetContent.height -
                    fragment.binding.zoneDetailsBottomSheetContent.top
            fragment.findParkingViewModel.setBottomSheetPosition(bottomSheetPosition)
        }
    }

    companion object {
        /**
         * Tag used by the hide callback to find the detail fragment in the child fragment manager.
         */
        const val ZONE_DETAIL_BTM_SHEET_FRAG_TAG = "ZONE_DETAIL_BOTTOM_SHEET_FRAGMENT"

        // Bundle key helpers
        const val BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING = "BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING"
    }
}
