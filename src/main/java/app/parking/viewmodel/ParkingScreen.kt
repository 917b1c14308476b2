package app.parking.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Scene
import alvibex.ui.AlviBex
import app.base.PaymentController
import app.config.AppSettings
import app.config.AppSettingsRepository
import app.databinding.LoadingToolbarBinding
import app.entry.DurationEntryUi
import app.events.Analytics
import app.entry.MultiZoneDialog
import app.entry.QuoteStateUi
import app.entry.ZoneStateHandler
import app.entry.bindDurationState
import app.entry.renderEnterZone
import app.entry.renderSpaceState
import app.entry.renderState
import app.entry.renderVehicleState
import app.entry.setupParkButton
import app.entry.showErrorDialog
import app.entry.showVehicle
import app.nav.handler.RouterNavigator
import app.parking.viewmodel.CreateSessionViewModel.Step
import app.parking.viewmodel.CreateSessionViewModel.ViewState
import app.payment.confirm.ParkingSelectionViewModel
import app.payment.confirm.PaymentFlowViewModel
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.Controller.RetainViewMode
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.space.Space
import io.parking.core.ui.widgets.picker.vehicle.VehiclePicker
import io.parking.core.ui.widgets.picker.zone.ZonePicker
import io.parking.core.ui.widgets.picker.zone.ZonePickerAdapter
import park.princeton.R
import java.util.Locale

/**
 * The create-session screen: zone, space or vehicle, duration, then the quote. Each view state
 * from [CreateSessionViewModel] is rendered by the app/entry functions for its step.
 */
class ParkingScreen(args: Bundle) : PaymentController(args) {

    // The view (its scenes) is kept while another screen is pushed over it
    init {
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    enum class RetryType { NONE, RATES, SPACE, SPACE_AVAILABILITY, SPACE_LIST, VEHICLE }

    enum class NotificationType { DEFAULT, WARNING, ERROR }

    /** The rate-picker flags: [isV3] picks the hour/minute counters over the LorlaVo wheel. */
    class PickerFlags(val isV3: Boolean)

    override val screenName: String = "create_session"

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var routerNavigator: RouterNavigator
    lateinit var settingsRepository: AppSettingsRepository
    val settings: AppSettings
        get() = settingsRepository.getSettings()

    lateinit var viewModel: CreateSessionViewModel
    lateinit var paymentFlowViewModel: PaymentFlowViewModel
    lateinit var parkingSelectionViewModel: ParkingSelectionViewModel
    lateinit var binding: LoadingToolbarBinding

    var childRouter: Router? = null
    var isDialogShowing = false
    var preloadFlag = false
    /**
     * The vehicle id to preselect. It is taken from the arguments on the first bind, and only when
     * above 0; null means none.
     */
    val pendingVehicle = MutableLiveData<Long?>(null)

    // Selected duration, in minutes
    var duration: Long? = null

    // The zone number shown, then (once input is set up) the hidden field typed into
    var zoneText: TextView? = null
    var zoneTitle: TextView? = null
    var zonePicker: ZonePicker? = null
    var errorView: TextView? = null
    var inputView: TextView? = null
    var spaceTitleView: TextView? = null
    var currentPicker: View? = null

    /**
     * Read only while attached: the cast fails when activity is null.
     */
    val navigationTint: Int
        get() = ContextCompat.getColor(activity as Context, R.color.colorAccent)

    // Last step rendered; the entry renderers run once per step, zone entry on every state
    private var renderedStep: Step? = null
    private var renderedError: ViewState.Error? = null

    /**
     * Copies the typed zone into the zone field of whichever scene is current, looked up on each
     * change, and filters the picker by it.
     */
    val zoneTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString()
            Scene.getCurrentScene(binding.sceneRoot)?.sceneRoot
                ?.findViewById<TextView>(R.id.zoneText)?.text = text
            zonePicker?.setZoneEntryText(text)
            zonePicker?.filterText = text
        }
    }

    /**
     * Copies the typed space into the space field of the current scene, looked up on each change.
     */
    val spaceTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            Scene.getCurrentScene(binding.sceneRoot)?.sceneRoot
                ?.findViewById<TextView>(R.id.spaceTextView)?.text = s?.toString()
        }
    }

    // A tapped card is the user's choice (onItemPicked); onItemChosen only reports the first
    // visible card after a scroll or a refresh of the list
    val zonePickerListener = object : ZonePicker.ZonePickerListener {
        override fun onItemPicked(item: ZonePickerAdapter.Item) {
            // A card with no zone is ignored.
            item.zone?.let { viewModel.selectZoneInput(it) }
        }

        override fun onLocationRequest() {
            viewModel.setChangeScene(true)
        }
    }

    val spacePickerListener = object : AlviBex.PickerListener<Space> {
        override fun onItemPicked(item: Space) {
            viewModel.selectSpace(item)
        }

        override fun onLastItem() {
            viewModel.triggerSpaceClear()
        }
    }

    val vehicleListener = object : VehiclePicker.Listener {
        override fun onItemPicked(item: VehiclePicker.VehicleWrapper) {
            showVehicle(item.vehicle)
        }

        override fun onAddVehicle() {
            // Adding a vehicle goes through the selected zone's location details. The location is
            // null when no state or zone exists yet.
            routerNavigator.pushLocationDetails(router, viewModel.viewStateLiveData.value?.selectedZone?.location)
        }
    }

    override fun initPayments() {
        // Injection runs after the base set-up of payments.
        super.initPayments()
        Analytics.inject(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // Not attached by inflate; the returned root is attached by the caller.
        binding = LoadingToolbarBinding.bind(inflater.inflate(R.layout.view_loading_toolbar, container, false))
        return binding.root
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(binding.toolbar, showBackButton = true)
        val activity = activity as FragmentActivity
        // One view model per screen instance: it outlives the view, and a new screen starts afresh
        viewModel = ViewModelProvider(activity, viewModelFactory).get(instanceId, CreateSessionViewModel::class.java)
        // Shared at activity scope with the payment screens and made with the activity's default
        // factory.
        paymentFlowViewModel = ViewModelProvider(activity).get(PaymentFlowViewModel::class.java)
        parkingSelectionViewModel = ViewModelProvider(activity).get(ParkingSelectionViewModel::class.java)
        // A new view renders the current step again
        if (renderedStep == null) args.getLong("BUNDLE_PRELOAD_VEHICLE_ID").takeIf { it > 0L }?.let { pendingVehicle.value = it }
        // The preload check above must read this before it is cleared. It sees null only when no
        // step has been rendered since the last bind, so the next state redraws its step on the
        // new view.
        renderedStep = null
        // Removed first, so each bind leaves a single registration. Observing delivers the current
        // state to the new view.
        viewModel.viewStateLiveData.removeObserver(stateObserver)
        viewModel.viewStateLiveData.observe(this, stateObserver)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Back from a pushed screen (the vehicle form) on the vehicle step: the vehicles are
        // fetched again, as one may have been added meanwhile
        if (renderedStep == Step.ENTER_VEHICLE) viewModel.triggerShowHome()
    }

    private val stateObserver = Observer<ViewState> { state -> render(state) }

    private fun render(state: ViewState) {
        // Checked before the step, so a new error shows even when the step is unchanged. The same
        // error is not shown again on later states.
        if (state.error != renderedError) {
            renderedError = state.error
            showStateError(state)
        }
        val step = state.screen
        // A repeated step is skipped, except zone entry, which follows every state.
        if (step == renderedStep && step != Step.ENTER_ZONE) return
        renderedStep = step
        when (step) {
            Step.LOAD_ZONE_CONFIGURATION -> if (!state.fetchedZoneSuggestions) renderEnterZone(state)
            Step.ENTER_ZONE -> renderState(state)
            Step.MULTI_ZONE_OPTION -> MultiZoneDialog.showMultiZoneOptions(this, state)
            Step.CHECK_ZONE_AVAILABILITY -> ZoneStateHandler.applyZoneState(this, state)
            // The fetch steps request once; the fetched flags stop a redrawn step from asking
            // again.
            Step.FETCH_SPACES -> if (!state.fetchedSpaces) state.selectedZone?.let { viewModel.selectZoneById(it) }
            Step.FETCH_VEHICLES -> if (!state.fetchedVehicles) state.selectedZone?.let { viewModel.selectZone(it) }
            Step.ENTER_SPACE -> renderSpaceState(state)
            Step.CHECK_SPACE_AVAILABILITY -> if (!state.checkedSpaceAvailability) state.selectedSpace?.let { viewModel.selectSpaceSource(it) }
            Step.ENTER_VEHICLE -> renderVehicleState(state)
            Step.FETCH_RATES -> if (!state.fetchedRates) {
                // The rate request is used only when the configuration has service rates;
                // otherwise the zone selection is cleared.
                if (app.config.ResourceConfig(activity as Context).hasUisvcRates()) viewModel.triggerRateRequest()
                else viewModel.triggerZoneSelectedClear()
            }
            Step.ENTER_RATE -> setupParkButton(state)
            // The refresh button is told whether a space was selected.
            Step.ENTER_RATE_QUOTE_EXPIRED -> DurationEntryUi.bindRefreshButton(this, state.selectedSpace != null)
            Step.FETCH_QUOTE -> bindDurationState(state)
            Step.QUOTE_RECEIVED -> QuoteStateUi.showQuotesReceived(this, state)
            Step.CARD_FETCHED -> {}
        }
    }

    /** Shows the message for the state's error; retries open the retry dialog. */
    private fun showStateError(state: ViewState) {
        val message = when (state.error) {
            ViewState.Error.ZONE_NOT_FOUND, ViewState.Error.SINGLE_ZONE_NOT_FOUND -> R.string.error_zone_does_not_exist
            ViewState.Error.ZONE_IS_CLOSED -> R.string.error_zone_closed_long_version
            ViewState.Error.SPACE_NOT_FOUND -> R.string.error_space_does_not_exist
            ViewState.Error.SPACE_CLOSED -> R.string.error_space_closed
            ViewState.Error.FETCH_RATES_FAILED -> R.string.error_rates
            ViewState.Error.FETCH_QUOTE_FAILED -> R.string.use_quote_error
            // These go to the dialog; null keeps the inline error hidden.
            ViewState.Error.RETRY_FIRST, ViewState.Error.RETRY_SECOND, ViewState.Error.RETURN_HOME -> {
                showErrorDialog(state)
                null
            }
            // Missing suggestions only leave the picker lists empty
            ViewState.Error.NEARBY_ZONES_UNAVAILABLE, ViewState.Error.RECENT_ZONES_UNAVAILABLE,
            null, ViewState.Error.NONE -> null
            else -> R.string.unable_to_load_data
        }
        // With no message the inline error is hidden, so a cleared error takes the old text off
        // the screen.
        message?.let {
            errorView?.text = resources?.getString(it)
            errorView?.visibility = View.VISIBLE
            showError(it)
        } ?: run { errorView?.visibility = View.GONE }
    }

    /**
     * Rates priced as a list of increments are picked with the counters (v3); block-chain and
     * shortcut rates use the LorlaVo wheel.
     */
    fun appSettingsFlags() = PickerFlags(isV3 = viewModel.viewStateLiveData.value?.rate?.increments != null)

    fun setProgressVisible(visible: Boolean) {
        binding.loadingCircle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the plate in the scene's plate field; [selected] marks it as the chosen vehicle. */
    fun setPlateText(plate: String, selected: Boolean) {
        // Nothing happens when the current scene has no plate field.
        Scene.getCurrentScene(binding.sceneRoot)?.sceneRoot?.findViewById<TextView>(R.id.plateText)?.let {
            it.text = plate
            it.isSelected = selected
        }
    }

    /** Clears the typed zone and the picker filter before zone entry is shown again. */
    fun resetZoneSelection() {
        zoneText?.text = ""
        zonePicker?.filterText = null
        // The chosen duration is dropped along with the zone.
        duration = null
    }

    /** The title over the zone number: the zone's name, else "entered <zone label>". */
    fun zoneTitleFor(state: ViewState): String? =
        state.selectedZone?.name ?: activity?.getString(
            R.string.entered_zone_label,
            viewModel.getScreenName(activity as Context)
        )

    /** Shows the duration details of the scene, hiding the refresh overlay and progress bar. */
    fun updateForState(state: ViewState, scene: Scene) {
        DurationEntryUi.setDurationViews(this, View.VISIBLE, View.GONE, View.GONE, scene)
    }

    /**
     * Opens the payment selection for the type the user picked (a label of
     * [getLocalizedPaymentTypes]) to set up the wallet a wallet-only quote needs.
     */
    fun selectPaymentMethod(paymentType: String, isWalletOnly: Boolean) {
        val type = when (paymentType) {
            // Matched against the localized labels, so [paymentType] must come from the same
            // resources. Any other label opens the card selection.
            getStringOrEmpty(R.string.google_pay) -> PaymentOption.PaymentMethodTypes.GOOGLEPAY
            getStringOrEmpty(R.string.paypal) -> PaymentOption.PaymentMethodTypes.PAYPAL
            else -> PaymentOption.PaymentMethodTypes.CREDIT_CARD
        }
        routerNavigator.pushPaymentSelection(
            router, this, isSelection = isWalletOnly, paymentTypes = listOf(type.name.lowercase(Locale.ROOT))
        )
    }

    companion object {
        fun newInstance(query: String?, lotId: Long?, lotNumber: Long?): ParkingScreen =
            ParkingScreen(Bundle().apply {
                putString("BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING", query)
                // Null ids are stored as 0. The vehicle id is used only when above 0.
                putLong("BUNDLE_PRELOAD_ZONE_ID", lotId ?: 0L)
                putLong("BUNDLE_PRELOAD_VEHICLE_ID", lotNumber ?: 0L)
            })
    }
}
