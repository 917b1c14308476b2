/*
 * Shows the user's sessions as a paged carousel of cards, with a child sheet fragment below for
 * quick-park sections. View-model states arrive in render, which keeps the newest state and
 * rebuilds the carousel only when what it shows has changed. It also hands the sheet's sections to
 * the activity-scoped LorvoTorViewModel. Clicks from cards and sections come back through
 * clickSubject to onSessionEvent, which opens a controller activity or calls the view model.
 * onCreate must fetch the shared view model before onViewCreated reads it.
 */
package app.lorvotor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import app.base.ToolbarController
import app.binding.ClockUtils
import app.databinding.ActiveSessionsBinding
import app.lorvotor.SessionEvents.SessionEvent
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionService.LorvoTorSessionBody
import io.parking.core.data.session.SessionService.QPSavedSessionResponse
import io.parking.core.ui.activities.controller.ControllerActivity
import io.parking.core.ui.activities.controller.ControllerActivity.Companion.ControllerType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import notification.NotificationConfig
import org.threeten.bp.OffsetDateTime
import park.princeton.R

/**
 * The active-sessions page of the pager: the user's running (and just ended) sessions as a
 * carousel of cards with their time left, add time and details, and, in the sheet below
 * (LorvoTorSheetFragment), the new-session button with the quick-park carousels: sessions parked
 * the same way more than once, the saved ones, and the information tile.
 */
class ActiveSessionsFragment : ToolbarController() {

    /**
     * Must be injected before onViewCreated runs, because onViewCreated and lorvoTorEnabled read
     * it and an unset lateinit throws.
     */
    @Inject
    lateinit var viewModel: ActiveSessionViewModel

    override val screenName: String = "active_sessions"

    private var _binding: ActiveSessionsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws, which
     * is why render and onSessionEvent check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so any fragment asking ViewModelProvider(requireActivity()) for this
     * class gets the same instance; it carries the new-session event, the sheet items and the
     * loading and failed flags.
     */
    private lateinit var lorvoTorViewModel: LorvoTorViewModel

    /**
     * Card and sheet items push their SessionEvents here, and the subscription made in
     * onViewCreated handles them. PublishSubject does not replay, so events sent while nobody is
     * subscribed are lost.
     */
    private val clickSubject = PublishSubject.create<SessionEvent>()
    private val timeSubject = PublishSubject.create<OffsetDateTime>()
    /**
     * false stops the save spinners; renderSheet and the carousel adapter both receive this
     * subject.
     */
    private val savedStatusSubject = PublishSubject.create<Boolean>()
    private var clickSubscription: Disposable? = null

    /**
     * Kept even while the view is gone, so a later SESSION_EXPIRED or tile removal can render
     * again from it.
     */
    private var lastState: ActiveSessionViewModel.ViewState? = null
    /**
     * Equality key of what the carousel last showed; null forces the next renderCarousel to build
     * an adapter.
     */
    private var shownCarousel: List<Any?>? = null

    private val preferences: SharedPreferences
        get() = requireContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Falls back to the settings repository before the first state arrives or when the state has
     * no appSettings.
     */
    private val lorvoTorEnabled: Boolean
        get() = lastState?.appSettings?.featureFlags?.lorvoTorEnabled
            ?: viewModel.getSettingsRepo().getSettings().featureFlags.lorvoTorEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lorvoTorViewModel = ViewModelProvider(requireActivity()).get(LorvoTorViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActiveSessionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolBar(binding.appToolBar.toolbar, label = getString(R.string.active_sessions))
        // A new view has an empty pager, so the old key must not suppress the first build.
        shownCarousel = null

        // Adds the sheet only when the container is empty, so a child fragment restored after
        // recreation is kept. The flag is passed once at creation and not updated later.
        if (childFragmentManager.findFragmentById(R.id.newSessionFrameContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.newSessionFrameContainer, LorvoTorSheetFragment.newInstance(lorvoTorEnabled))
                .commit()
        }

        // Switches to the main thread before handling, because handlers touch views and start
        // activities.
        clickSubscription = clickSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSessionEvent(it) }

        // Opens the new-session flow only when contentIfNotHandled yields true; false or null does
        // nothing.
        lorvoTorViewModel.newSessionEvents.observe(viewLifecycleOwner) { event ->
            if (event.contentIfNotHandled == true) openNewSession()
        }
        viewModel.getViewStateLiveData().observe(viewLifecycleOwner) { state -> render(state) }
        // Every card's countdown follows this one ticker while the page is shown.
        viewModel.getTicker().observe(viewLifecycleOwner) { timeSubject.onNext(ClockUtils.now()) }

        viewModel.observeSources()
        // The zone is observed only when the view model reports a zone id.
        if (viewModel.hasZoneId()) viewModel.observeZone()
    }

    override fun onResume() {
        super.onResume()
        // Clears the failed flag that openNewSession sets before it leaves for the new-session
        // screen.
        lorvoTorViewModel.setFailed(false)
    }

    override fun onDestroyView() {
        clickSubscription?.dispose()
        clickSubscription = null
        // Detaches the adapter before the binding is dropped, so the pager no longer holds cards
        // built for this view.
        binding.carousels.adapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun render(state: ActiveSessionViewModel.ViewState) {
        // Stored before the binding check, so a state that arrives without a view is still used
        // later.
        lastState = state
        if (_binding == null) return
        renderCarousel(state)
        renderSheet(state)

        if (!state.savedLorvoTorSessionsLoading) {
            // The save spinners on the cards stop once the saved list is known again.
            savedStatusSubject.onNext(false)
        }

        // A quote id opens the payment confirmation with the zone fields of this same state, then
        // the view model is told to show loading.
        state.quoteId?.let { quoteId ->
            openQuickParkConfirmation(quoteId, state)
            viewModel.showLoading()
        }

        if (state.errorType != ActiveSessionViewModel.ViewState.ErrorType.NONE) {
            // A server message takes precedence; otherwise the error type picks the text, and any
            // other type falls back to the generic server error.
            val message = state.serverErrorMessage ?: getString(
                when (state.errorType) {
                    ActiveSessionViewModel.ViewState.ErrorType.QUICK_PARK_UNAVAILABLE -> R.string.quick_park_unavailable
                    ActiveSessionViewModel.ViewState.ErrorType.SESSIONS_UNAVAILABLE -> R.string.error_message_loading_failed
                    ActiveSessionViewModel.ViewState.ErrorType.SINGLE_ZONE_CLOSED -> R.string.error_zone_closed_long_version
                    else -> R.string.server_error
                }
            )
            showNotifications(NotificationConfig.error(message))
            viewModel.dismissError()
        }
    }

    /**
     * The session cards: a loading card until the first sessions arrive, a card saying there are
     * none, or one card per session (ended ones in their ended form).
     */
    private fun renderCarousel(state: ActiveSessionViewModel.ViewState) {
        val sessions = state.activeSessions
        // For example, no sessions while loading gives MODE_LOADING (4), no sessions after loading
        // gives MODE_NO_SESSIONS (1), and any session gives MODE_SESSIONS (2).
        val mode = when {
            sessions.isEmpty() && state.activeSessionsLoading -> MODE_LOADING
            sessions.isEmpty() -> MODE_NO_SESSIONS
            else -> MODE_SESSIONS
        }
        // A session's new end time (added time) or its end redraws the cards.
        val shown = listOf<Any?>(mode, sessions.map { Triple(it.id, it.endTime, it.isNotEndedNow()) },
            state.savedLorvoTorSessions, lorvoTorEnabled)
        // A ticker tick alone changes nothing here, so the cards are not rebuilt each second. Once
        // a session passes its end time, isNotEndedNow flips and the next render rebuilds.
        if (shown == shownCarousel) return
        shownCarousel = shown
        // The sessions list is passed only in MODE_SESSIONS; the other modes get null.
        val adapter = SessionListAdapter(
            mode,
            requireActivity(),
            lorvoTorEnabled,
            if (mode == MODE_SESSIONS) sessions else null,
            getString(R.string.no_active_sessions),
            viewModel,
            clickSubject,
            timeSubject,
            savedStatusSubject,
            state.savedLorvoTorSessions
        )
        // The page index is read before the adapter is swapped and set again afterwards, so the
        // user stays on the same card index after a rebuild.
        val position = binding.carousels.currentItem
        binding.carousels.adapter = SessionCarouselAdapter(adapter)
        binding.carousels.currentItem = position
    }

    /** The quick-park sections of the sheet below the cards. */
    private fun renderSheet(state: ActiveSessionViewModel.ViewState) {
        val items = mutableListOf<LorvoTorItem>()
        if (lorvoTorEnabled) {
            // A null appSettings gives an empty list, and blank zone ids are dropped before
            // filtering.
            val disabledZones = state.appSettings?.quickParkDisabledZoneIds.orEmpty().filter { it.isNotBlank() }
            val quickSessions = viewModel.getFilteredQuickSessions(disabledZones)
            if (quickSessions.isNotEmpty()) {
                items += section(MODE_QUICK_PARK, getString(R.string.park_again), sessions = quickSessions)
            }
            if (state.savedLorvoTorSessions.isNotEmpty()) {
                items += section(MODE_SAVED, getString(R.string.saved), saved = state.savedLorvoTorSessions)
            }
        }
        // The information tile shows until its removal is saved in preferences.
        if (!preferences.getBoolean(KEY_TILE_REMOVED, false)) {
            items += section(MODE_INFORMATION_TILE, null)
        }
        lorvoTorViewModel.setItems(items)
        // Loading is true when nothing but the tile, or nothing at all, is listed. For example,
        // [tile] gives true and [park again, tile] gives false.
        lorvoTorViewModel.setLoading(items.none { it.status != MODE_INFORMATION_TILE })
    }

    /**
     * Every section shares this fragment's view model and the three subjects, so its clicks reach
     * onSessionEvent.
     */
    private fun section(
        status: Int,
        title: String?,
        sessions: List<Session>? = null,
        saved: List<QPSavedSessionResponse>? = null
    ) = LorvoTorItem(
        status = status,
        title = title,
        sessions = sessions,
        savedSessions = saved,
        viewModel = viewModel,
        clickSubject = clickSubject,
        timeSubject = timeSubject,
        savedStatusSubject = savedStatusSubject
    )

    private fun onSessionEvent(event: SessionEvent) {
        when (event.action) {
            // Data of any other type is ignored, and no screen opens.
            SessionEvent.Action.ADD_TIME -> (event.data as? Long)?.let {
                openController(ControllerType.EXTEND_SESSION_CONTROLLER) { putExtra(BUNDLE_SESSION_ID, it) }
            }
            SessionEvent.Action.SESSION_DETAIL_REQ -> (event.data as? Long)?.let {
                openController(ControllerType.SESSION_DETAIL_CONTROLLER) {
                    putExtra(BUNDLE_SESSION_ID, it)
                    putExtra("BUNDLE_IS_APP_USING_V3_LORLAVO", true)
                }
            }
            // Rendering from the kept state rebuilds the cards, because the ended session now
            // changes the carousel key.
            SessionEvent.Action.SESSION_EXPIRED -> lastState?.let { state ->
                // The card of a session that has just ended turns into its ended form.
                if (_binding != null) renderCarousel(state)
            }
            SessionEvent.Action.QUICK_PARK -> (event.data as? QPSavedSessionResponse)?.let {
                viewModel.onSavedSessionSelected(it)
            }
            SessionEvent.Action.SAVE_QUICK_PARK -> (event.data as? Session)?.let { session ->
                val duration = (session.endTime.toEpochSecond() - session.startTime.toEpochSecond()) / 60
                observeSavedChange(
                    viewModel.saveSession(
                        LorvoTorSessionBody(
                            duration,
                            session.vehicle?.id?.toString(),
                            session.space?.id?.toString(),
                            session.zone.id.toString(),
                            session.id.toString()
                        )
                    )
                )
            }
            // When the data is not a String, nothing is deleted and the spinner is stopped.
            SessionEvent.Action.DELETE_QUICK_PARK -> (event.data as? String)?.let {
                observeSavedChange(viewModel.deleteSavedSession(it))
            } ?: savedStatusSubject.onNext(false)
            SessionEvent.Action.REMOVE_INFORMATION_TILE -> {
                // Saved to preferences, so the tile stays removed on later launches; renderSheet
                // is then run again without it.
                preferences.edit { putBoolean(KEY_TILE_REMOVED, true) }
                lastState?.let { renderSheet(it) }
            }
            SessionEvent.Action.VIEW_PARKING_HISTORY -> openController(ControllerType.PARKING_HISTORY_CONTROLLER)
        }
    }

    /** After a save or a removal the saved list is read again; a failure stops the spinner. */
    private fun <T> observeSavedChange(result: LiveData<Resource<T>>) {
        // Each call adds its own observer, tied to the view's lifecycle. On success the sources
        // are reloaded, and render stops the spinners once the saved list is no longer loading.
        result.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> viewModel.observeSources()
                Status.ERROR -> {
                    savedStatusSubject.onNext(false)
                    showServerError()
                }
                Status.LOADING -> {}
            }
        }
    }

    private fun openNewSession() {
        // Set before the controller opens; onResume sets it back to false when the user returns.
        lorvoTorViewModel.setFailed(true)
        openController(ControllerType.CREATE_SESSION_CONTROLLER)
    }

    private fun openQuickParkConfirmation(quoteId: Long, state: ActiveSessionViewModel.ViewState) {
        val bundle = Bundle().apply {
            putLong("BUNDLE_QUOTE_ID", quoteId)
            // A missing zone id is sent as 0.
            putLong("BUNDLE_ZONE_ID", state.zoneId ?: 0L)
            putString("BUNDLE_ZONE_NAME", state.zoneName)
            putString("BUNDLE_SPACE_OR_LPN", state.spaceOrLPN)
            putString("BUNDLE_ZONE_NUMBER", state.zoneNumber)
            // Nullable flags are sent as false unless they are exactly true.
            putBoolean("BUNDLE_ZONE_SMS_ENABLED", state.smsEnabled == true)
            putString("BUNDLE_LOCATION_TYPE", viewModel.getZoneLabel(requireContext()))
            putBoolean("BUNDLE_IS_COMMERCIAL_ZONE_SELECTED", state.isCommercialZone == true)
            putBoolean("BUNDLE_IS_WALLET_ONLY", state.isWalletOnly == true)
        }
        openController(ControllerType.CONFIRM_PAYMENT_CONTROLLER) { putExtra("QUICK_PARK_BUNDLE_KEY", bundle) }
    }

    private fun openController(type: ControllerType, extras: Intent.() -> Unit = {}) {
        // Does nothing when the fragment is not attached to an activity.
        val activity = activity ?: return
        startActivity(
            Intent(activity, ControllerActivity::class.java)
                .putExtra("CONTROLLER_KEY", type)
                .apply(extras)
        )
    }

    /**
     * A session whose end time equals now already counts as ended.
     */
    private fun Session.isNotEndedNow() = endTime.isAfter(ClockUtils.now())

    /**
     * Shows the rows of a SessionListAdapter as the pages of the carousel, one card a page.
     */
    private class SessionCarouselAdapter(private val rows: SessionListAdapter) : PagerAdapter() {

        override fun getCount(): Int = rows.itemCount

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Each card sits in a page of its own, whose layout params take the card's margins.
            val page = FrameLayout(container.context)
            // The list adapter's createViewHolder and bindViewHolder are called directly for each
            // page, so every page gets a fresh holder and nothing is reused.
            val holder = rows.createViewHolder(page, rows.getItemViewType(position))
            page.addView(holder.itemView)
            rows.bindViewHolder(holder, position)
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The item is the FrameLayout page that instantiateItem returned.
            container.removeView(item as View)
        }

        // The page view itself is the key object, so identity is the match.
        override fun isViewFromObject(view: View, item: Any): Boolean = view === item
    }

    companion object {
        /**
         * The file name and key must stay the same, or a removed information tile shows again.
         */
        private const val PREFERENCES = "parking_preferences"
        private const val KEY_TILE_REMOVED = "session_information_tile_removed"
        private const val BUNDLE_SESSION_ID = "BUNDLE_SESSION_ID"

        // SessionListAdapter's modes
        private const val MODE_NO_SESSIONS = 1
        private const val MODE_SESSIONS = 2
        private const val MODE_QUICK_PARK = 3
        private const val MODE_LOADING = 4
        /**
         * The sections list in renderSheet is checked against this value to tell the tile apart
         * from the quick-park and saved sections.
         */
        private const val MODE_INFORMATION_TILE = 6
        private const val MODE_SAVED = 7
    }
}
