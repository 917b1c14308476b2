/*
 * Shows the nearby parking zones inside a bottom sheet, along with a search field that either
 * filters those zones or looks up addresses through the Mapbox search engine. Input that is all
 * digits goes to the shared view model as a zone filter. Any other input starts an address search,
 * whose suggestions and recent history share one RecyclerView with the zones through a
 * ConcatAdapter. LiveData observers registered in onCreate feed zone results, sheet state and
 * search mode back in. updateStateViews then picks which of the list, empty, error and loading
 * views is visible. onViewCreated must bind views before the list and listeners are set up,
 * because both read the bound fields.
 */
package app.findparking

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.mapbox.search.record.HistoryDataProvider
import com.mapbox.search.record.HistoryRecord as Place

import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion as Suggestion

import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.StatusViews

import app.base.ToolbarController
import app.databinding.NearbyZonesBottomSheetContentBinding
import app.nav.handler.RouterNavigator
import permissions.PermissionChecks
import app.session.ui.addOptional

import park.princeton.R

import com.mapbox.search.CompletionCallback
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchOptions
import com.mapbox.search.SearchRequestTask
import com.mapbox.search.MapboxSearchSdk as SearchSdk
import com.mapbox.search.SearchSelectionCallback

/**
 * Implements the refresh handler so that a refresh from the status views asks the view model for a
 * new user location.
 */
class NearbyZonesFragment : ToolbarController(), StatusViews.RefreshHandler {

    /**
     * Must be assigned before onCreate runs, because onCreate reads it straight away to register
     * observers and build the zone adapter.
     */
    lateinit var findParkingViewModel: FindParkingSharedViewModel
    lateinit var viewModelFactory: RouterNavigator
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEditText: EditText
    private var loadingView: View? = null
    private lateinit var searchSuggestion: ConstraintLayout
    private lateinit var failureEmptyState: ConstraintLayout
    private var errorStateView: View? = null
    private var emptyStateView: View? = null
    private var retryButton: Button? = null
    /**
     * Created in onCreate and used only when the search-here button is pressed and location
     * permission is held.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var searchHereButton: Button? = null
    /**
     * Stays null until setupAdapters runs, so every search call on it is skipped while the map is
     * not ready.
     */
    private var searchClient: SearchEngine? = null
    private var zoneFetcher: HistoryDataProvider? = null
    private lateinit var nearbyZonesBottomSheetContentBinding: NearbyZonesBottomSheetContentBinding
    /**
     * Holds only the latest task returned by search; onDestroy cancels it.
     */
    private var activeSearchRequest: SearchRequestTask? = null
    private var searchResultsAdapter: SuggestionAdapter? = null
    private var recentHistoryAdapter: HeaderedSuggestionAdapter? = null
    /**
     * Joins zones, address suggestions and history in that order; the history adapter is added and
     * removed at runtime.
     */
    private var concatAdapter: ConcatAdapter? = null

    private lateinit var zonesViewAdapter: NearbyZonesAdapter

    /**
     * The observers are kept as fields so the same instance is handed to the LiveData each time it
     * is observed.
     */
    private val zonesObserver = Observer<Resource<List<Zone>>> { resource ->
        onZonesResult(resource)
    }

    private val bottomSheetStateObserver = Observer<Int?> { state ->
        onBottomSheetStateChanged(state)
    }

    private val searchModeObserver = Observer<SearchState?> { mode ->
        onSearchModeChanged(mode)
    }

    /**
     * On success with null data it returns early and leaves every view as it was.
     */
    private fun onZonesResult(resource: Resource<List<Zone>>) {
        when (resource.status) {
            Status.SUCCESS -> {
                val zones = resource.data ?: return
                val zoneSuggestionAdapter = searchResultsAdapter
                val historyAdapter = recentHistoryAdapter

                // Empties the suggestion list and detaches history, so a fresh zone result
                // replaces any address-search rows.
                if (zoneSuggestionAdapter != null && historyAdapter != null) {
                    zoneSuggestionAdapter.submitList(null)
                    concatAdapter?.removeAdapter(historyAdapter)
                }

                // A null location-services value counts as false, so distances are hidden.
                val shouldShowDistance = findParkingViewModel.locationServicesLive.value ?: false
                zonesViewAdapter.setShowDistance(shouldShowDistance)
                zonesViewAdapter.submitZones(zones)
                findParkingViewModel.setPermissionGranted(false)
                if (zones.isEmpty()) {
                    updateStateViews(hasZone = false, isEmpty = true, isError = false, isLoading = false)
                } else {
                    updateStateViews(hasZone = true, isEmpty = false, isError = false, isLoading = false)
                }
            }
            Status.ERROR -> updateStateViews(hasZone = false, isEmpty = false, isError = true, isLoading = false)
            Status.LOADING -> updateStateViews(hasZone = false, isEmpty = false, isError = false, isLoading = true)
            else -> Unit
        }
    }

    /**
     * Every state except half-expanded clears focus, which drops the keyboard. The initialization
     * check is needed because this observer is registered in onCreate, before the view and
     * searchEditText exist.
     */
    private fun onBottomSheetStateChanged(state: Int?) {
        when (state) {
            null, BottomSheetBehavior.STATE_HALF_EXPANDED -> Unit
            else -> if (this::searchEditText.isInitialized) searchEditText.clearFocus()
        }
    }

    /**
     * The label reads like "nearby <label>" in filter and search modes and shows the suggestions
     * heading in address mode.
     */
    private fun onSearchModeChanged(mode: SearchState?) {
        when (mode) {
            SearchState.FILTER, SearchState.SEARCH -> nearbyZonesBottomSheetContentBinding.nearbyZonesLabel?.text =
                getString(R.string.nearby_location_type, findParkingViewModel.getLocationLabel(activity as Context))
            SearchState.SEARCH_BY_ADDRESS -> nearbyZonesBottomSheetContentBinding.nearbyZonesLabel?.text =
                getString(R.string.search_suggestions)
            else -> Unit
        }
    }

    private fun setupSearchListeners(view: View) {
        val cancelSearchButton: Button = nearbyZonesBottomSheetContentBinding.searchZonesBar.cancelSearchButton
        cancelSearchButton.setOnClickListener {
            clearSearch()
            analytics.logEvent("\u00a0find_parking_search_field_cancel")
        }
        // Each touch expands the sheet and focuses the field. For example, with width 600 and
        // paddingRight 16 the threshold is 600 − 80 = 520, so a touch at x 540 clears the search.
        // Returning false lets the EditText handle the touch as usual.
        searchEditText.setOnTouchListener { _, event ->
            findParkingViewModel.setZoomAction(BottomSheetBehavior.STATE_EXPANDED)
            searchEditText.requestFocus()
            val drawableLocations = searchEditText.width - searchEditText.paddingRight * 5.0
            if (event.x >= drawableLocations) {
                clearSearch()
            } else {
                analytics.logEvent("find_parking_search_field_tapped")
            }
            false
        }
        // Tapping the suggestion row commits the typed text as the zone filter.
        searchSuggestion.setOnClickListener {
            findParkingViewModel.setFilterString(searchEditText.text.toString())
            analytics.logEvent(
                "find_parking_search_field_value_searched",
                bundleOf("SearchedValue" to searchEditText.text)
            )
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Runs on every edit. TextUtils.isDigitsOnly returns true for an empty string, so
            // clearing the field calls filterNearbyZones with "". Input such as "12" filters zones
            // locally, while "main st" starts an address search.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length <= 0) { showSearchSuggestion(isShow = false, "") }
                    else showSearchSuggestion(isShow = true, s.toString())

                    if (TextUtils.isDigitsOnly(s)) {
                        findParkingViewModel.filterNearbyZones(s.toString())
                    } else {
                        startAddressSearch(s.toString())
                    }
                }
            }
        })
    }

    /**
     * The mode is set to FILTER before setText(""), so the text change that follows runs while the
     * screen is already back in filter mode. That change then routes "" to the local zone filter.
     */
    private fun clearSearch() {
        nearbyZonesBottomSheetContentBinding.searchZonesBar.cancelSearchButton?.visibility = View.GONE
        findParkingViewModel.getScreenMode().value = SearchState.FILTER
        findParkingViewModel.setZoomAction(BottomSheetBehavior.STATE_HALF_EXPANDED)
        showSearchSuggestion(isShow = false, "")
        searchEditText.setText("")
        searchEditText.clearFocus()
    }

    override fun onRefresh() {
        findParkingViewModel.refreshUserLocation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the client and the observers below are tied to the fragment's lifecycle, not the
        // view's. They therefore outlive view recreation, which is why the view-dependent code
        // checks initialization.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        findParkingViewModel.getScreenMode().value = SearchState.FILTER
        findParkingViewModel.nearbyZonesLive.reObserve(this, zonesObserver)
        findParkingViewModel.zoomActionLive.observe(this, bottomSheetStateObserver)
        findParkingViewModel.getScreenMode().observe(this, searchModeObserver)
        val locationLabel = findParkingViewModel.getLocationLabel(activity as Context)
        zonesViewAdapter = NearbyZonesAdapter(locationLabel)
        // When a zone is tapped, it is selected and the screen switches to the zone details sheet.
        // If the focus zoom is hidden, it is first raised to half-expanded.
        disposables.addOptional(zonesViewAdapter.items.subscribe { zone ->
            findParkingViewModel.setSelectedZoneById(zone.id)
            findParkingViewModel.focusZoomLive.value?.let {
                if (it == BottomSheetBehavior.STATE_HIDDEN) {
                    findParkingViewModel.setFocusZoom(BottomSheetBehavior.STATE_HALF_EXPANDED)
                }
            }

            findParkingViewModel.setSelectedZoneById(zone.id)
            findParkingViewModel.setServicesEnabled(true)
            findParkingViewModel.setScreenState(
                FindParkingSharedViewModel.ScreenState.SHOW_ZONE_DETAILS_BOTTOM_SHEET)
        })
        // Search engine, history provider and suggestion adapters are created here when the map is
        // already ready at creation time, otherwise when the view is bound after the map is ready.
        if (findParkingViewModel.isMapReady) setupAdapters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated without attaching, because the fragment manager adds the root
        // view itself.
        nearbyZonesBottomSheetContentBinding = NearbyZonesBottomSheetContentBinding.inflate(inflater, container, false)
        return nearbyZonesBottomSheetContentBinding.root
    }

    /**
     * One-shot layout listener: it removes itself before measuring, so only the first layout pass
     * counts. For example, a root height of 900 and a filler height of 300 give 600, which goes to
     * both the sheet action and the sheet position.
     */
    private fun trackSheetHeight(view: View) {
        nearbyZonesBottomSheetContentBinding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    nearbyZonesBottomSheetContentBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val height = nearbyZonesBottomSheetContentBinding.root.height
                    val spaceHeight = nearbyZonesBottomSheetContentBinding.spaceFiller.height
                    val value = height - spaceHeight
                    findParkingViewModel.setSheetAction(value)
                    findParkingViewModel.setBottomSheetPosition(value)
                }
            }
        )
    }

    @SuppressLint("MissingPermission")
    private fun setupSearchHereButton() {
        // With permission, the last known fused location is used, and LocationHandler ignores a
        // null fix. Without permission, it falls back to the user location the view model already
        // holds, if any.
        searchHereButton?.setOnClickListener {
            findParkingViewModel.setZoomAction(BottomSheetBehavior.STATE_HALF_EXPANDED)
            if (PermissionChecks.hasLocationPermission(context)) {
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener(LocationHandler(this)::invoke)
            } else {
                findParkingViewModel.userLocationLive.value?.let {
                    findParkingViewModel.setSearchLocation(it)
                }
            }
        }
    }

    /**
     * Showing sets the cancel button, the label and the suggestion row. Hiding leaves the cancel
     * button as it is; clearSearch hides that separately.
     */
    private fun showSearchSuggestion(isShow: Boolean, textInput: String = "") {
        if (isShow) {
            nearbyZonesBottomSheetContentBinding.searchZonesBar.cancelSearchButton.visibility = View.VISIBLE
            nearbyZonesBottomSheetContentBinding.nearbyZonesLabel?.visibility = View.VISIBLE
            searchSuggestion.visibility = View.VISIBLE

            val suggestionLabel = searchSuggestion.findViewById<TextView>(R.id.textZoneSearchString)
            suggestionLabel?.text = buildSearchLabel(textInput)

        } else {
            searchSuggestion.visibility = View.GONE
            nearbyZonesBottomSheetContentBinding.nearbyZonesLabel?.visibility = View.GONE
        }
    }

    /**
     * Called from onCreate or bindViews, whichever first sees the map ready. The searchClient null
     * check in bindViews keeps it from running twice.
     */
    private fun setupAdapters() {
        searchClient = SearchSdk.getSearchEngine()
        zoneFetcher = SearchSdk.serviceProvider().historyDataProvider()
        recentHistoryAdapter = HeaderedSuggestionAdapter(getString(R.string.search_recent_history))
        searchResultsAdapter = SuggestionAdapter()
        disposables.addOptional(searchResultsAdapter?.items?.subscribe {
            suggestionSelected(it)
        })
        // A history entry without a coordinate is ignored.
        disposables.addOptional(recentHistoryAdapter?.items?.subscribe {
            val point = it.coordinate
            if (point != null) {
                findParkingViewModel.setSearchPoint(point)
            }
        })
        // The zone adapter comes first, so zone rows always sit above suggestions and history.
        concatAdapter = ConcatAdapter(zonesViewAdapter, searchResultsAdapter, recentHistoryAdapter)
    }

    private fun suggestionSelected(item: Suggestion) {
        // Resolving a suggestion reports back through suggestionListener.onResult.
        searchClient?.select(item, suggestionListener)
    }

    /**
     * Returns at most 10 suggestions, and requests are debounced by 500 ms. If searchClient is
     * null nothing is sent, yet the loading state is still shown.
     */
    private fun startAddressSearch(input: String) {
        activeSearchRequest = searchClient?.search(
            input,
            SearchOptions(limit = 10, requestDebounce = 500),
            suggestionListener
        )
        // This hides the row that the text watcher showed just before, so for address input only
        // the cancel button and label stay visible.
        searchSuggestion.visibility = View.GONE
        findParkingViewModel.getScreenMode().value = SearchState.SEARCH_BY_ADDRESS
        updateStateViews(false, false, false, true)
    }

    // The search suggestion listener
    private val suggestionListener = object : SearchSelectionCallback {
        // Moves the search point only when the result has a coordinate; the keyboard is hidden
        // either way.
        override fun onResult(selected: Suggestion, response: SearchResult, responseInfo: ResponseInfo) {
            val point = response.coordinate
            if (point != null) findParkingViewModel.setSearchPoint(point)
            hideKeyboard()
        }
        override fun onCategoryResult(original: Suggestion, results: List<SearchResult>, responseInfo: ResponseInfo) = Unit

        // Clears the zone rows so that only suggestions show, then loads history asynchronously.
        // SuggestionResultsCallback attaches history when it arrives. The found flag is logged as
        // the string "true" or "false".
        override fun onSuggestions(results: List<Suggestion>, responseInfo: ResponseInfo) {
            zonesViewAdapter.submitList(null)
            searchResultsAdapter?.submitList(results)
            zoneFetcher?.getAll(SuggestionResultsCallback(this@NearbyZonesFragment))
            findParkingViewModel.setPermissionGranted(false)
            analytics.logEvent(
                "find_parking_search_request", bundleOf(
                    "searched_value" to responseInfo.requestOptions.query,
                    "is_value_found" to results.isEmpty().not().toString()
                )
            )
            if (results.isEmpty()) updateStateViews(false, isEmpty = true, isError = false, isLoading = false)
            else updateStateViews(hasZone = true, isEmpty = false, isError = false, isLoading = false)
        }

        // Any search failure shows the error state, with a message and retry action chosen by the
        // current mode.
        override fun onError(e: Exception) {
            updateStateViews(false, isEmpty = false, isError = true, isLoading = false)
        }

    }

    /**
     * The text input type is set only when the map is ready. Otherwise the field keeps whatever
     * the layout gives it.
     */
    private fun bindViews(view: View) {
        searchEditText = nearbyZonesBottomSheetContentBinding.searchZonesBar.searchZonesEditText
        if (findParkingViewModel.isMapReady) {
            if (searchClient == null) setupAdapters()
            searchEditText.inputType = InputType.TYPE_CLASS_TEXT
        }
        loadingView = nearbyZonesBottomSheetContentBinding.nearbyZonesLoadingCircle
        searchSuggestion = nearbyZonesBottomSheetContentBinding.searchZoneSuggestions.container
        failureEmptyState = nearbyZonesBottomSheetContentBinding.failureEmptyState.container
        errorStateView = nearbyZonesBottomSheetContentBinding.failureEmptyState.failureState
        emptyStateView = nearbyZonesBottomSheetContentBinding.failureEmptyState.emptyState
        retryButton = nearbyZonesBottomSheetContentBinding.failureEmptyState.retryButton
        val locationLabel = findParkingViewModel.getLocationLabel(activity as Context)
        nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.text =
            getString(R.string.nearby_location_type, locationLabel)

        nearbyZonesBottomSheetContentBinding.searchZonesBar.searchZonesEditText.hint =
            getString(R.string.search_location_type, locationLabel)
        // The search-here button lives in another fragment's view. If that view is not found, the
        // button stays null and no listener is set.
        findSearchFragment()?.let { searchView ->
            searchHereButton = searchView.findViewById(R.id.searchHereButton)
            setupSearchHereButton()
        }
    }

    /**
     * Returns null when there is no activity, no fragment with that tag, or the fragment has no
     * view yet.
     */
    private fun findSearchFragment(): View? {
        val fragmentByTag = activity?.supportFragmentManager?.findFragmentByTag("f0")
        return fragmentByTag?.view
    }

    // Shows the recent search history once it has been loaded
    private class SuggestionResultsCallback(private val fragment: NearbyZonesFragment) :
        CompletionCallback<List<Place>> {

        /**
         * An empty history returns early without attaching the history adapter, so no header row
         * appears.
         */
        override fun onComplete(results: List<Place>) {
            if (results.isEmpty()) {
                return
            }
            val concat = fragment.concatAdapter
            val historyAdapter = fragment.recentHistoryAdapter
            if (concat != null && historyAdapter != null) {
                concat.addAdapter(historyAdapter)
            }
            fragment.recentHistoryAdapter?.submitList(results)
        }

        /**
         * History errors are ignored and the list keeps its current rows.
         */
        override fun onError(e: Exception) {}

    }

    /**
     * Passed as the success listener for lastLocation; a null location changes nothing.
     */
    private class LocationHandler(private val fragment: NearbyZonesFragment) : (Location?) -> Unit {
        override fun invoke(userLocation: Location?) {
            if (userLocation != null) fragment.findParkingViewModel.setSearchLocation(userLocation)
        }

    }

    /**
     * Item animations are turned off, so rows swap without animation when adapters change.
     */
    private fun setupRecyclerView(view: View) {
        viewManager = LinearLayoutManager(activity as Context)
        recyclerView = nearbyZonesBottomSheetContentBinding.recyclerNearbyZones
        recyclerView.layoutManager = viewManager
        // concatAdapter is only built once the map is ready. Otherwise the list shows
        // zones alone, and searchClient stays null, so address searches send nothing.
        recyclerView.adapter = concatAdapter ?: zonesViewAdapter
        recyclerView.itemAnimator = null
        // After the view is recreated, a query still in the field is replayed through the same
        // digits-or-address routing as the text watcher.
        if (searchEditText.text.isNotEmpty()) {
            if (TextUtils.isDigitsOnly(searchEditText.text)) {
                findParkingViewModel.filterNearbyZones(searchEditText.text.toString())
            } else {
                startAddressSearch(searchEditText.text.toString())
            }
            nearbyZonesBottomSheetContentBinding.searchZonesBar.cancelSearchButton.visibility = View.VISIBLE

            showSearchSuggestion(isShow = true, searchEditText.text.toString())
        } else {
            // With no query, the last zone result from the view model is shown again without
            // waiting for a new emission.
            findParkingViewModel.nearbyZonesLive.value?.let { res ->
                res.data?.let { zones ->
                    zonesViewAdapter.submitZones(zones)
                    if (zones.isEmpty()) {
                        updateStateViews(hasZone = false, isEmpty = true, isError = false, isLoading = false)
                    } else {
                        updateStateViews(hasZone = true, isEmpty = false, isError = false, isLoading = false)
                    }
                }
            }
        }
    }

    /**
     * The first true flag wins, in the order zones, empty, error, loading; if none is true, the
     * list is shown. The three nullable views are hidden before the guard, so they are reset even
     * before the view is bound.
     */
    private fun updateStateViews(
        hasZone: Boolean = false,
        isEmpty: Boolean = false,
        isError: Boolean = false,
        isLoading: Boolean = false
    ) {
        errorStateView?.visibility = View.GONE
        emptyStateView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        // The list and the failure layout exist only once the view has been bound
        if (!this::recyclerView.isInitialized || !this::failureEmptyState.isInitialized) return
        recyclerView.visibility = View.GONE
        failureEmptyState.visibility = View.GONE

        when {
            // Show main content
            hasZone -> {
                recyclerView.visibility = View.VISIBLE
                // The zones label is forced visible only in SEARCH mode.
                if (findParkingViewModel.getScreenMode().value == SearchState.SEARCH) {
                    nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.VISIBLE
                }
            }
            // Show empty state
            isEmpty -> {
                failureEmptyState.visibility = View.VISIBLE
                val screenMode = findParkingViewModel.getScreenMode().value
                // For example, in address mode with the text "main st", the message uses
                // no_suggestions_found filled with "main st".
                val message = when (screenMode) {
                    SearchState.SEARCH -> getString(
                        R.string.no_results_found_number,
                        findParkingViewModel.getLocationLabel(activity as Context),
                        searchEditText.text
                    )
                    SearchState.SEARCH_BY_ADDRESS -> getString(R.string.no_suggestions_found, searchEditText.text)
                    else -> getString(R.string.no_results_found_map, findParkingViewModel.getLocationLabel(
                        activity as Context))
                }
                nearbyZonesBottomSheetContentBinding.failureEmptyState.emptyMessageText?.text = message
                emptyStateView?.visibility = View.VISIBLE
                nearbyZonesBottomSheetContentBinding.nearbyZonesLabel.visibility = View.GONE
            }
            // Show error state
            isError -> {
                failureEmptyState.visibility = View.VISIBLE
                // This call also rewires the retry button. A null mode leaves the message text
                // null.
                val message = findParkingViewModel.getScreenMode().value?.buildFailureMessage()
                nearbyZonesBottomSheetContentBinding.failureEmptyState?.failureMessageText?.text = message
                errorStateView?.visibility = View.VISIBLE
            }
            // Show loading
            isLoading -> loadingView?.visibility = View.VISIBLE
            else -> recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * For example, a location label of "Zone" and the input "12" give: Search for Zone "12".
     */
    private fun buildSearchLabel(filterString: String) =
        "Search for ${findParkingViewModel.getLocationLabel(activity as Context)} \"${filterString}\""

    /**
     * Besides returning the message, each branch replaces the retry button's click listener, so
     * retry repeats whatever the current mode last did.
     */
    private fun SearchState.buildFailureMessage(): String {
        return when (this) {
            SearchState.FILTER -> {
                retryButton?.setOnClickListener {
                    val fragment = this@NearbyZonesFragment
                    // A blank field means there is nothing to filter, so the retry searches around
                    // the last known user location instead.
                    if (!fragment.searchEditText.text.isBlank()) {
                        findParkingViewModel.setFilterString(fragment.searchEditText.text.toString())
                        analytics.logEvent(
                            "find_parking_search_field_value_searched",
                            bundleOf("SearchedValue" to searchEditText.text)
                        )
                    } else {
                        findParkingViewModel.userLocationLive.value?.let {
                            findParkingViewModel.setSearchLocation(it)
                        }
                    }
                }
                "Your request for ${findParkingViewModel.getLocationLabel(activity as Context)} \"${searchEditText.text}\" has failed."
            }
            SearchState.SEARCH -> {
                retryButton?.setOnClickListener {
                    findParkingViewModel.refreshUserLocation()
                }
                getString(R.string.nearby_zones_failure)
            }
            SearchState.SEARCH_BY_ADDRESS -> {
                retryButton?.setOnClickListener {
                    startAddressSearch(searchEditText.text.toString())
                }

                "Your request for ${findParkingViewModel.getLocationLabel(activity as Context)} \"${searchEditText.text}\" has failed."
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first, because setupRecyclerView reads searchEditText and the state
        // views. The text watcher is attached after the query is restored, so the restore does not
        // trigger it.
        bindViews(view)
        setupRecyclerView(view)
        setupSearchListeners(view)
        trackSheetHeight(view)
    }

    /**
     * FILTER is the default set in onCreate and by clearSearch, and SEARCH_BY_ADDRESS is set
     * whenever an address search starts.
     */
    enum class SearchState {
        FILTER,
        SEARCH,
        SEARCH_BY_ADDRESS
    }

    override fun onDestroy() {
        // Cancels the pending address search so that its callback does not run after the fragment
        // is destroyed.
        activeSearchRequest?.cancel()
        super.onDestroy()
    }

    companion object
}
