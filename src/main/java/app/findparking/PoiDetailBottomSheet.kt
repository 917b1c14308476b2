/*
 * Fills and drives the POI detail sheet from the feature selected in the shared find-parking view
 * model. onViewCreated sets up the sheet behavior and the legend, then observes the selected
 * feature and the sheet action. Each new feature rewrites the title, address, space count, icon
 * and the directions and visit buttons. When the sheet reaches HIDDEN, the callback clears the
 * selection and switches the screen state back to the nearby zones sheet.
 */
package app.findparking

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarController
import app.databinding.PoiDetailBottomSheetBinding
import app.dialog.languageCode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import mapLegend.MapLegendAdapter
import park.princeton.R
import javax.inject.Inject

/**
 * The detail sheet of a static POI tapped on the map. It shows the feature's "name", "address",
 * "spaces" and "color" properties, offers directions to its point and, when it has a "url", a visit
 * button, and lists the map legend pins of the POIs. Hiding the sheet clears the POI selection and
 * hands back to the nearby zones sheet.
 */
class PoiDetailBottomSheet : ToolbarController() {

    override val screenName = "screen_view_poi_detail"

    lateinit var findParkingViewModel: FindParkingSharedViewModel
        @Inject
        set

    private var _binding: PoiDetailBottomSheetBinding? = null
    /**
     * Reading this between onDestroyView and the next onCreateView throws, so only view callbacks
     * may use it.
     */
    private val binding: PoiDetailBottomSheetBinding
        get() = _binding!!

    private lateinit var behavior: BottomSheetBehavior<*>

    /**
     * The observers are fields so that the same instance is registered on each view lifecycle. The
     * view lifecycle owner removes them when the view goes.
     */
    private val featureObserver = Observer<Feature?> { feature -> onFeatureSelected(feature) }
    private val sheetActionObserver = Observer<Int?> { action -> onSheetAction(action) }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Any way of reaching HIDDEN runs this: the close button, a drag, or a hidden state set in
        // code. The null selection it writes makes onFeatureSelected return early.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                findParkingViewModel.setSelectedFeature(null)
                findParkingViewModel.setScreenState(
                    FindParkingSharedViewModel.ScreenState.SHOW_NEARBY_ZONES_BOTTOM_SHEET
                )
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PoiDetailBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isFitToContents must be false for the half-expanded state to apply. With a ratio of
        // 0.385, the half-expanded sheet covers about 38.5% of its parent's height.
        behavior = BottomSheetBehavior.from(binding.poiDetailsBottomSheetContent).apply {
            isHideable = true
            isFitToContents = false
            halfExpandedRatio = 0.385f
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            addBottomSheetCallback(bottomSheetCallback)
        }
        // INVISIBLE rather than GONE keeps the bars' space, so the buttons do not shift.
        binding.poiDetailBottomSheetDirectionsProgressBar.visibility = View.INVISIBLE
        binding.poiDetailBottomSheetVisitProgressBar.visibility = View.INVISIBLE
        binding.poiDetailBottomSheetCloseButton.setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        // The legend is built once per view from the pins the view model holds at that moment, so
        // later changes to that list are not shown until the view is recreated.
        setupLegend()

        // Behavior and binding must already exist here, because LiveData delivers its current
        // value at once and both handlers use them.
        findParkingViewModel.getSelectedFeatureLive().observe(viewLifecycleOwner, featureObserver)
        findParkingViewModel.getSheetActionLive().observe(viewLifecycleOwner, sheetActionObserver)
    }

    override fun onDestroyView() {
        // The callback is removed before the binding goes, so a late state change cannot clear the
        // selection for a destroyed view.
        behavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
        _binding = null
    }

    private fun setupLegend() {
        val pins = findParkingViewModel.getNearbyZonesList()
        if (pins.isEmpty()) {
            binding.legend.visibility = View.INVISIBLE
            return
        }
        binding.legendHeader.text = getString(R.string.map_legend)
        val adapter = MapLegendAdapter()
        adapter.pins = pins
        adapter.setLanguageCode(languageCode)
        // EV station pins keep their own icon colors; other pins are tinted like the map markers.
        adapter.colorEnabled = findParkingViewModel.getFindParkingFlag()
        binding.legendPinsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.legendPinsRecycler.adapter = adapter
    }

    /** Re-tapping the selected POI asks for a sheet state (3, expanded) through the sheet action. */
    private fun onSheetAction(action: Int?) {
        // Only these two states are applied. HIDDEN, COLLAPSED, null and any other value are
        // ignored, so the sheet closes only through the close button or a drag.
        if (action == BottomSheetBehavior.STATE_EXPANDED || action == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            behavior.state = action
        }
    }

    /**
     * A null feature leaves the previous POI's text and buttons in place, since the views are
     * reused across selections.
     */
    private fun onFeatureSelected(feature: Feature?) {
        feature ?: return
        binding.poiDetailBottomSheetTitle.text = feature.stringProperty("name")
        binding.poiDetailBottomSheetPOIAddress.text = feature.stringProperty("address")

        val spaces = feature.stringProperty("spaces")
        // A missing or empty "spaces" value hides both the count and its label together.
        val spacesVisibility = if (spaces.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.poiDetailBottomSheetSpaceCount.text = spaces
        binding.poiDetailBottomSheetSpaceCount.visibility = spacesVisibility
        binding.poiDetailBottomSheetZoneSpaceCountLabel.text = getString(R.string.poi_spaces_label)
        binding.poiDetailBottomSheetZoneSpaceCountLabel.visibility = spacesVisibility

        if (findParkingViewModel.getFindParkingFlag() == true) {
            binding.poiDetailBottomSheetCircleIcon.setImageResource(R.drawable.ic_ev_charging_station)
            // Clearing is needed because an earlier non-flagged feature may have tinted this same
            // view.
            binding.poiDetailBottomSheetCircleIcon.clearColorFilter()
        } else {
            binding.poiDetailBottomSheetCircleIcon.setImageResource(R.drawable.ic_zone_location_sdf)
            // The color property has no leading hash, as on the map layer.
            feature.stringProperty("color")?.let { color ->
                runCatching { Color.parseColor("#$color") }.getOrNull()
                    ?.let { binding.poiDetailBottomSheetCircleIcon.setColorFilter(it) }
            }
        }

        val point = feature.geometry() as? Point
        // A feature whose geometry is not a Point, such as a polygon, gets no directions button.
        binding.poiDetailBottomSheetDirectionsButton.visibility = if (point != null) View.VISIBLE else View.GONE
        binding.poiDetailBottomSheetDirectionsButton.setOnClickListener {
            point?.let { openDirections(it, feature.stringProperty("name")) }
        }

        val url = feature.stringProperty("url")
        // The visit button is hidden when "url" is missing or empty. The listener still runs only
        // with a non-null url.
        binding.poiDetailBottomSheetVisitButton.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.poiDetailBottomSheetVisitButton.setOnClickListener {
            url?.let { openIfHandled(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    private fun openDirections(point: Point, name: String?) {
        // For a point at latitude 40.35, longitude -74.66 named "Lot A", the URI becomes
        // geo:0,0?q=40.35,-74.66(Lot%20A). Without a name there is no label.
        val label = name?.let { "(${Uri.encode(it)})" } ?: ""
        val uri = Uri.parse("geo:0,0?q=${point.latitude()},${point.longitude()}$label")
        openIfHandled(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun openIfHandled(intent: Intent) {
        // A detached sheet has no activity, and an intent no installed app can handle is dropped.
        // Either way no activity is started and no exception is raised.
        val context = activity ?: return
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Yields null for both an absent property and a JSON null, so callers only need a null check.
     */
    private fun Feature.stringProperty(name: String): String? =
        if (hasNonNullValueForProperty(name)) getProperty(name).asString else null
}
