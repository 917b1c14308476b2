package app.findparking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.base.ToolbarController
import app.databinding.NearbyZonesBottomSheetBinding
import app.nav.handler.RouterNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject

/**
 * Holds the nearby zones list in a bottom sheet over the map, with the "search here" button and the
 * my-location button that FindParkingFragment drives. The sheet takes the state the view model's
 * zoom action asks for, reports the states the user drags it to, and hides while a zone or POI
 * detail sheet is shown.
 */
class NearbyZonesBottomSheet : ToolbarController() {

    override val screenName = "screen_view_nearby_zones"

    lateinit var findParkingViewModel: FindParkingSharedViewModel
        @Inject
        set

    lateinit var navigator: RouterNavigator
        @Inject
        set

    private var _binding: NearbyZonesBottomSheetBinding? = null
    private val binding: NearbyZonesBottomSheetBinding
        get() = _binding!!

    private lateinit var behavior: BottomSheetBehavior<*>

    private val sheetStateObserver = Observer<Int?> { state -> onSheetStateRequested(state) }
    private val detailsShownObserver = Observer<Boolean?> { shown -> onDetailsShown(shown == true) }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Settled states are written back, so a later request for the same state still moves
            // the sheet after the user dragged it elsewhere.
            if (newState in SETTLED_STATES) {
                findParkingViewModel.setZoomAction(newState)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NearbyZonesBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        behavior = BottomSheetBehavior.from(binding.nearbyZonesBottomSheetContainer).apply {
            isHideable = true
            // Must be false for the half-expanded state to be used. At 0.45, that state takes 45%
            // of the parent's height.
            isFitToContents = false
            halfExpandedRatio = 0.45f
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            addBottomSheetCallback(bottomSheetCallback)
        }
        // Shown by FindParkingFragment after the user moves the map.
        binding.searchHereButton.visibility = View.GONE
        // The list is added to this sheet's content view through the child fragment manager.
        navigator.showNearbyZones(childFragmentManager, binding.nearbyZonesBottomSheetContent)

        // Both observers are tied to the view lifecycle, so they stop before the binding is
        // cleared.
        findParkingViewModel.getZoomActionLive().observe(viewLifecycleOwner, sheetStateObserver)
        findParkingViewModel.getServicesEnabledLive().observe(viewLifecycleOwner, detailsShownObserver)
        // FindParkingFragment looks up the two buttons in this view once it is told it exists.
        findParkingViewModel.setScreenState(
            FindParkingSharedViewModel.ScreenState.NEARBY_ZONES_BOTTOM_SHEET_CONTAINER_VIEW_LOADED
        )
    }

    override fun onDestroyView() {
        // Removed before the binding is dropped, so a late state change cannot reach this view.
        behavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
        _binding = null
    }

    private fun onSheetStateRequested(state: Int?) {
        // Ignores null and the transient dragging or settling states. Re-asking for the current
        // state does nothing, so the callback's write-back does not loop.
        if (state == null || state !in SETTLED_STATES || state == behavior.state) return
        // While a detail sheet is shown, the list stays hidden whatever is asked.
        if (findParkingViewModel.getServicesEnabledLive().value == true) return
        behavior.state = state
    }

    /**
     * Shown or not comes from the services-enabled flag, which PoiFeatureHandler sets when a POI
     * is tapped.
     */
    private fun onDetailsShown(shown: Boolean) {
        if (shown) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            val requested = findParkingViewModel.getZoomActionLive().value
            // Restores the last requested state when it is visible. Otherwise, including when it
            // was hidden or null, the sheet opens half-expanded.
            behavior.state = if (requested != null && requested in SETTLED_STATES &&
                requested != BottomSheetBehavior.STATE_HIDDEN
            ) requested else BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    companion object {
        private val SETTLED_STATES = setOf(
            BottomSheetBehavior.STATE_EXPANDED,
            BottomSheetBehavior.STATE_COLLAPSED,
            BottomSheetBehavior.STATE_HIDDEN,
            BottomSheetBehavior.STATE_HALF_EXPANDED,
        )
    }
}
