/*
 * Lists the user's vehicles and opens location details either for a tapped vehicle or, from the
 * toolbar menu, for adding a new one. viewModel.vehicles is observed as a Resource. Loading,
 * success and error each set the state of the companions status view, and data that arrives
 * alongside an error is still listed. The adapter and its selection subscription are created
 * during view binding, before the observer can call showVehicles. A true loading event from the
 * activity-scoped SharedVehicleViewModel retries a failed load and is then reset.
 * navigationHandler and viewModel are lateinit and must be set before the view is bound.
 */
package ui.vehicle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.VehicleListBinding as ViewVehicleListBinding
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.session.ui.addOptional
import app.session.ui.setAppBarDragEnabled
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.ui.widgets.StatusViews
import park.princeton.R

class VehicleListController : PaymentController(), StatusViews.RefreshHandler {
    val vehicleListBinding: ViewVehicleListBinding by controllerViewBinding(ViewVehicleListBinding::bind)

    lateinit var navigationHandler: RouterNavigator
    lateinit var viewModel: VehicleListViewModel
    private lateinit var vehicleSharedViewModel: SharedVehicleViewModel
    lateinit var adapter: VehicleListAdapter

    override val screenName =  "vehicles"


        /**
         * Declares that this controller contributes an options menu.
         */
        init {
        setHasOptionsMenu(true)
    }

    /**
     * refresh swaps in a new vehicles LiveData, so observing again is needed for the new result to
     * reach resourceObserver.
     */
    override fun onRefresh() {
        viewModel.refresh()
        viewModel.vehicles.reObserve(this, resourceObserver)
    }

    /**
     * Only a load that ended in ERROR is retried. Loading, success or a null value do nothing.
     */
    private fun retryIfError() {
        if (viewModel.vehicles.value?.status == Status.ERROR) {
            onRefresh()
        }
    }

    /**
     * A null response falls to the empty else branch. A success with null data changes nothing on
     * screen.
     */
    private val resourceObserver = Observer<Resource<List<Vehicle>>> { response ->
        when (response?.status) {
            Status.SUCCESS -> {
                response.data?.apply {
                    showVehicles(this)
                }
            }
            Status.ERROR -> {
                // Show the error state unless there are vehicles to list
                val vehicles = response.data
                // For example, an error that comes with two stored vehicles still lists them. An
                // error with null or empty data shows the error view.
                if (vehicles.isNullOrEmpty()) {
                    showServerError()
                    vehicleListBinding.companions.setState(StatusViews.ViewState.ERROR)
                    vehicleListBinding.companions.showError(resources?.getString(R.string.vehicles), ContextCompat.getDrawable(activity as Context, R.drawable.plate))
                } else {
                    showVehicles(vehicles)
                }
            }
            Status.LOADING -> vehicleListBinding.companions.setState(StatusViews.ViewState.LOADING)
            else -> {}
        }
    }

    /**
     * Must run before configureRecyclerView, which attaches this adapter. Each call replaces the
     * adapter and adds another subscription to disposables.
     */
    private fun observeVehicleSelection() {
        adapter = VehicleListAdapter()
        disposables.addOptional(adapter.items
            .subscribe { vehicle ->
                navigationHandler.pushLocationDetails(router, null, vehicle.id)
            })
    }

    /**
     * Only true acts here. Writing false afterwards marks the request handled, and this same
     * observer then ignores that false value.
     */
    private val sharedObserver = Observer<Boolean> { result ->
        if (result == true) {
            retryIfError()
            vehicleSharedViewModel.loadingState.value = false
        }
    }

    /**
     * An empty list still makes the list visible, then sets the EMPTY state.
     */
    private fun showVehicles(vehicles: List<Vehicle>) {
        vehicleListBinding.vehicleList.apply {
            visibility = View.VISIBLE
        }

        adapter.submitList(vehicles)

        if (vehicles.isNotEmpty()) {
            vehicleListBinding.companions.setState(StatusViews.ViewState.SUCCESS_LOAD)
        } else {
            vehicleListBinding.companions.setState(StatusViews.ViewState.EMPTY)
        }
    }

    private fun setupList(root: ViewVehicleListBinding) {
        // Order matters: the adapter is created here and attached in the next step.
        observeVehicleSelection()
        configureRecyclerView(root)
    }

    private fun configureRecyclerView(root: ViewVehicleListBinding) {
        val layoutManager = LinearLayoutManager(activity)
        root.vehicleList.layoutManager = layoutManager
        root.vehicleList.adapter = adapter
        // The refresh handler is this controller, so a refresh from the status view goes through
        // onRefresh.
        root.vehicleList.setEmptyView(root.companions)
        root.companions.refreshHandler = this
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        setupList(vehicleListBinding)
        // Retrying before observing means an ERROR kept from an earlier view sends a fresh
        // request.
        retryIfError()
        viewModel.vehicles.reObserve(this, resourceObserver)
        vehicleListBinding.appBarVehicleList.collapsingToolbar.title = activity?.getString(R.string.vehicles)
        // Drag is enabled only if the adapter already holds items at this point. A list that loads
        // later does not change the setting here.
        vehicleListBinding.appBarVehicleList.appBar.setAppBarDragEnabled(adapter.itemCount > 0)
        val toolbar = vehicleListBinding.appBarVehicleList.toolbar
        bindToolbar(toolbar, showBackButton = true)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_vehicle_list, container, false)

    /**
     * The shared view model comes from the hosting activity through ViewModelProvider, so it is
     * scoped to the activity rather than this controller. A null activity throws, and a host that
     * is not a FragmentActivity fails the cast.
     */
    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)

        val viewModelActivityScope = activity?.let { ViewModelProvider(it as FragmentActivity).get(SharedVehicleViewModel::class.java) }
        if (null!=viewModelActivityScope) {
            vehicleSharedViewModel = viewModelActivityScope
            viewModelActivityScope.loadingState.observe(this, sharedObserver)
        } else {
            throw Exception("Invalid Activity")
        }
    }

    /**
     * After clearing, this adds the add-vehicle menu and tints its icon with the accent colour.
     */
    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        toolbar.inflateMenu(R.menu.menu_add_vehicle)
        val saveIcon = toolbar.menu.findItem(R.id.action_add_vehicle).icon
        saveIcon?.setTint(ContextCompat.getColor(activity as Context, R.color.colorAccent))

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_add_vehicle -> {
                    // With no vehicle id, location details opens for adding a vehicle. Other items
                    // go to onOptionsItemSelected.
                    navigationHandler.pushLocationDetails(router)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
    }
}
