/*
 * Shows expired parking sessions in one list, with a companion view that reflects loading, empty
 * and error states. onViewBound creates the adapter first, then configures the app bar and toolbar
 * and starts observing the view model's expired-session LiveData; each emitted resource pushes its
 * data into the adapter and sets the companion state from its status. A tapped row arrives as an
 * adapter event whose data is cast to Long and handed to the navigator to open vehicle detail. The
 * injected view model and navigator must be set before the view is bound, since setUpRecycler
 * reads both.
 */
package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.HistoryBinding as ViewHistoryListBinding
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.session.ui.addOptional
import app.session.ui.setAppBarDragEnabled
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.ui.widgets.StatusViews.ViewState
import javax.inject.Inject
import park.princeton.R

/**
 * [PaymentController] displaying expired parking [Session]s in a single list.
 */
class SessionHistoryFragment : PaymentController() {

    override val screenName: String = "parking_history"

    private val viewHistoryListBinding: ViewHistoryListBinding by controllerViewBinding(ViewHistoryListBinding::bind)

    /**
     * Assigned in setUpRecycler; reading it earlier throws because it is lateinit.
     */
    private lateinit var adapter: SessionHistoryAdapter
    @Inject
    lateinit var viewModel: SessionHistoryViewModel
    @Inject
    lateinit var mainNavigationEventHandler: RouterNavigator

    /**
     * Each activity!! throws if the controller has no activity at this point.
     */
    private fun setUpRecycler() {
        adapter = SessionHistoryAdapter(
            activity!!, viewModel.isOperatorLoggedIn, viewModel.getLocationPhrase(activity!!))
        viewHistoryListBinding.historyList.layoutManager = LinearLayoutManager(activity!!)
        viewHistoryListBinding.historyList.adapter = adapter
        viewHistoryListBinding.historyList.emptyView = viewHistoryListBinding.companions
        // Every adapter event is treated as a row tap: its data is cast to Long, which throws
        // ClassCastException for any other payload. The subscription is kept in disposables.
        disposables.addOptional(
            adapter.items
                .subscribe { e: SessionHistoryAdapter.Event ->
                    mainNavigationEventHandler.pushVehicleDetail(
                        router,
                        e.data as Long
                    )
                }
        )
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        // Must run before the app bar line below, which reads adapter.itemCount; since no sessions
        // have been set yet, the count is 0 and dragging starts disabled.
        setUpRecycler()
        viewHistoryListBinding.viewAppBar.collapsingToolbar.title = activity?.getString(R.string.parking_history)
        viewHistoryListBinding.viewAppBar.appBar.setAppBarDragEnabled(adapter.itemCount > 0)

        bindToolbar(viewHistoryListBinding.viewAppBar.toolbar, showBackButton = true)

        // grab parking sessions from view model
        val sessions: LiveData<Resource<List<Session>>> = viewModel.getExpiredSessions()
        // The observer is tied to this controller's lifecycle; a null resource or any other status
        // falls to the empty else branch.
        sessions.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.ERROR -> {
                    // Nothing is removed from the adapter here, so rows from an earlier emission
                    // stay while the companions switch to the error state.
                    showError(R.string.error_load_history)
                    viewHistoryListBinding.companions?.setState(ViewState.ERROR)
                    viewHistoryListBinding.companions.showError(resources?.getString(R.string.history), null)
                }
                Status.LOADING -> {
                    // Loading without data changes neither the list nor the companion state.
                    if (resource.data != null) {
                        adapter.setSessions(resource.data)
                        // an empty list while loading keeps the loading state on the empty views
                        if (resource.data.isNotEmpty()) {
                            viewHistoryListBinding.companions?.setState(ViewState.SUCCESS_LOAD)
                        } else {
                            viewHistoryListBinding.companions?.setState(ViewState.LOADING)
                        }
                    }
                }
                Status.SUCCESS -> {
                    if (resource.data != null) {
                        // get parking sessions from resource
                        val parkingSessions: List<Session> = resource.data
                        adapter.setSessions(parkingSessions)
                        // A successful empty result shows the empty state, unlike the loading
                        // case, which keeps showing loading.
                        if (resource.data.isEmpty()) {
                            viewHistoryListBinding.companions?.setState(ViewState.EMPTY)
                        } else {
                            viewHistoryListBinding.companions?.setState(ViewState.SUCCESS_LOAD)
                        }
                    }
                }
                else -> {}
            }
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_history_list, container, false)
    }

    override fun initPayments() {
        // Analytics injection runs only after the superclass has initialised payments.
        super.initPayments()

        Analytics.inject(this)
    }
}
