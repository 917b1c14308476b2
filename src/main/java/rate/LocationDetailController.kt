/*
 * Shows the extend-session screen. The session and its rate load through RateViewModel. Once an
 * open rate is known and the view is attached, a duration picker fragment is inserted. Each chosen
 * duration requests a new quote, and the screen shows its price and new end time. The continue
 * button stays disabled until a quote arrives; it then passes the quote and session details to the
 * add-time confirmation activity and closes this screen. The quote observer moves from one quote
 * LiveData to the next, so only the latest request updates the screen.
 */
package rate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.config.ResourceConfig
import app.databinding.ExtendSessionBinding
import app.dialog.formatAmount
import app.dialog.formatDateTime
import app.duration.DurationSelectionFragment
import app.events.Analytics
import com.bluelinelabs.conductor.Controller
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.rate.Rate
import io.parking.core.data.session.Session
import io.parking.core.ui.activities.controller.ControllerActivity
import javax.inject.Inject
import org.threeten.bp.ZoneId
import park.princeton.R

/**
 * The extend-session screen: the user picks how much time to add to a running session, the
 * session's rate prices it (a quote for the session), and the payment confirmation takes over.
 * RouterNavigator.pushAccountDetails opens it with the session id; [closeListener], when given, is
 * the screen it returns to, and [deleteOnBack] closes the hosting activity with it.
 */
class LocationDetailController(args: Bundle?) : PaymentController(args) {

    constructor() : this(null)

    @Inject
    lateinit var viewModel: RateViewModel

    override val screenName: String = "extend_session"

    private val binding: ExtendSessionBinding by controllerViewBinding(ExtendSessionBinding::bind)

    /**
     * bindSession sets this. openConfirmation needs it, and the picker gets its zone's commercial
     * flag.
     */
    private var session: Session? = null
    /**
     * Holds the last successful quote. It is cleared whenever a new duration is chosen, so
     * continue cannot send an outdated quote.
     */
    private var quote: Quote? = null
    /**
     * Holds the quote request being observed, kept so its observer can be removed when the next
     * request starts.
     */
    private var quoteLiveData: LiveData<Resource<Quote>?>? = null
    /**
     * Non-null while the picker fragment is in the container; it stops the picker from being added
     * twice.
     */
    private var durationFragment: DurationSelectionFragment? = null

    private val sessionId: Long
        get() = args.getLong(BUNDLE_ID)

    private val deleteOnBack: Boolean
        get() = args.getBoolean(BUNDLE_DELETE_ON_BACK)

    private val sessionObserver = Observer<Session?> { loaded -> loaded?.let { bindSession(it) } }

    private val rateObserver = Observer<Resource<Rate>?> { resource -> resource?.let { onRate(it) } }

    /**
     * Every duration value triggers a quote request, the first one included.
     */
    private val durationObserver = Observer<Long> { requestQuote() }

    private val quoteObserver = Observer<Resource<Quote>?> { resource -> resource?.let { onQuote(it) } }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_extend_session, container, false)

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(binding.toolbar, showBackButton = true, label = getStringOrEmpty(R.string.add_time))
        binding.extendContinue.setButtonText(getStringOrEmpty(R.string.button_text_continue))
        // Only a successful quote enables this button.
        binding.extendContinue.isEnabled = false
        binding.extendContinue.button?.setOnClickListener { openConfirmation() }

        // loadSession takes no id, so the id is set on the view model first.
        viewModel.setSessionId(sessionId)
        viewModel.loadSession().observe(this, sessionObserver)
        viewModel.getDuration().observe(this, durationObserver)
        // The config chooses the rate source; both results go to the same observer.
        val rate = if (ResourceConfig(view.context).hasUisvcRates()) {
            viewModel.loadRate(sessionId)
        } else {
            viewModel.loadLegacyRate(sessionId)
        }
        rate.observe(this, rateObserver)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The picker is an androidx fragment; it goes into this screen's container once the view
        // is in the activity, where the fragment manager finds the container.
        if (durationFragment == null) {
            // Covers a rate that loaded before attach, when onRate skipped the picker. A closed
            // rate never shows it.
            viewModel.getRate().value?.data?.takeIf { it.isOpen }?.let { showDurationPicker(it) }
        }
    }

    override fun onDestroyView() {
        // The picker is removed before super, while this screen's container still exists.
        removeDurationPicker()
        super.onDestroyView()
    }

    override fun navigateBack() {
        close()
    }

    override fun handleBack(): Boolean {
        close()
        return true
    }

    /**
     * Back to the screen below (the session details, which read the session again when shown),
     * or out of the activity when this screen is its own.
     */
    private fun close() {
        // A screen opened with deleteOnBack, or alone in its router, finishes the activity instead
        // of popping itself.
        if (deleteOnBack || router.backstackSize <= 1) activity?.finish() else router.popController(this)
    }

    private fun bindSession(session: Session) {
        this.session = session
        // Without an activity the session is kept for openConfirmation, but nothing is drawn.
        val context = activity ?: return
        binding.extendZone.text = context.getString(
            R.string.location_type_zone_number,
            viewModel.getDisplayLabel(context),
            session.zone.number
        )
        binding.extendEndTime.text = context.getString(
            R.string.session_ends_at,
            formatDateTime(session.endTime, context, zoneOf(session.zone.timeZone))
        )
    }

    private fun onRate(resource: Resource<Rate>) {
        // The resource is stored on the view model so onAttach can read the rate later.
        viewModel.setRate(resource)
        when (resource.status) {
            Status.LOADING -> binding.extendContinue.setLoading(true)
            Status.SUCCESS -> {
                binding.extendContinue.setLoading(false)
                // A success without data is treated as a server error.
                val rate = resource.data ?: return showServerError()
                if (!rate.isOpen) {
                    showError(R.string.error_zone_closed_long_version)
                } else if (isAttached) {
                    // Before attach, the picker is left for onAttach to show.
                    showDurationPicker(rate)
                }
            }
            Status.ERROR -> {
                binding.extendContinue.setLoading(false)
                // Shows the server's message when there is one, otherwise the generic rates error.
                resource.message?.let { showMessage(it) } ?: showError(R.string.error_rates)
            }
        }
    }

    private fun showDurationPicker(rate: Rate) {
        val activity = activity as? AppCompatActivity ?: return
        if (durationFragment != null) return
        // Durations come from the increments table when present, otherwise from the block chains.
        val increments = rate.increments?.rates?.map { it.increment }?.toLongArray() ?: blockIncrements(rate)
        val fragment = DurationSelectionFragment.create(
            increments,
            rate.shortcuts?.let { ArrayList(it) },
            session?.zone?.settings?.isCommercial == true
        )
        durationFragment = fragment
        // commitNow adds the fragment synchronously, so its duration LiveData can be observed
        // right after.
        activity.supportFragmentManager.beginTransaction()
            .replace(binding.extendDurationContainer.id, fragment, DURATION_TAG)
            .commitNow()
        // Null and non-positive minutes are ignored, so no quote is requested for them.
        fragment.getDuration().observe(this) { minutes ->
            if (minutes != null && minutes > 0) viewModel.setDuration(minutes)
        }
    }

    /**
     * A rate without an increments table is priced by its blocks: the durations offered are the
     * block's steps from the shortest the rate allows up to the longest, e.g. 30, 60, ... 240.
     */
    private fun blockIncrements(rate: Rate): LongArray {
        // The step is the first positive block increment across all chains. With none, no
        // durations are offered.
        val step = rate.blockChains.orEmpty().flatMap { it.blocks }.map { it.increment.toLong() }
            .firstOrNull { it > 0 } ?: return LongArray(0)
        // Rounds the larger of minDuration and step up to a multiple of step. For example, min 45
        // and step 30 give (45+29)/30*30 = 60, so the list is 60, 90, and so on up to maxDuration.
        // The list is empty when that first value is above maxDuration.
        val first = ((maxOf(rate.minDuration, step) + step - 1) / step) * step
        return (first..rate.maxDuration step step).toList().toLongArray()
    }

    private fun removeDurationPicker() {
        val fragment = durationFragment ?: return
        // The field is cleared first, so a second call returns early. After the state is saved, a
        // fragment transaction would throw, so the removal is skipped.
        durationFragment = null
        (activity as? AppCompatActivity)?.supportFragmentManager?.let { manager ->
            if (!manager.isStateSaved) manager.beginTransaction().remove(fragment).commitNow()
        }
    }

    /** Each new duration asks for a new quote for the session; the last one asked is shown. */
    private fun requestQuote() {
        quote = null
        binding.extendContinue.isEnabled = false
        // Detaching the previous request's observer stops a late reply for an older duration from
        // overwriting the newer quote.
        quoteLiveData?.removeObserver(quoteObserver)
        quoteLiveData = viewModel.requestQuote().also { it.observe(this, quoteObserver) }
    }

    private fun onQuote(resource: Resource<Quote>) {
        val context = activity ?: return
        when (resource.status) {
            Status.LOADING -> binding.extendContinue.setLoading(true)
            Status.SUCCESS -> {
                binding.extendContinue.setLoading(false)
                // A success without data is shown as a quote error.
                val quote = resource.data ?: return showQuoteError()
                this.quote = quote
                viewModel.setSelectedQuote(quote)
                // The fee shown is the first payment option's total, or 0 when there are no
                // options.
                val total = quote.paymentOptions.firstOrNull()?.total ?: 0f
                viewModel.setParkingFee(total)
                binding.extendFee.text = formatAmount(total, quote.currency, context)
                // Replaces the session's current end time with the end time this quote would give.
                binding.extendEndTime.text = context.getString(
                    R.string.session_ends_at,
                    formatDateTime(quote.endTime, context, zoneOf(quote.timezone))
                )
                binding.extendContinue.isEnabled = true
            }
            Status.ERROR -> {
                binding.extendContinue.setLoading(false)
                // Shows the server's message when present, otherwise the generic quote error.
                resource.message?.let { showMessage(it) } ?: showQuoteError()
            }
        }
    }

    /**
     * The quote goes to the confirmation screen in add-time mode, which pays for it and extends
     * the session; this screen closes behind it.
     */
    private fun openConfirmation() {
        // Does nothing until both a quote and the session have loaded.
        val quote = quote ?: return
        val session = session ?: return
        val context = activity ?: return
        val bundle = Bundle().apply {
            putLong("BUNDLE_QUOTE_ID", quote.id)
            putLong("BUNDLE_SESSION_ID", session.id)
            putLong("BUNDLE_ZONE_ID", session.zone.id)
            putString("BUNDLE_ZONE_NAME", session.zone.name)
            // Uses the space number when there is one, otherwise the vehicle plate, otherwise an
            // empty string.
            putString("BUNDLE_SPACE_OR_LPN",
                session.space?.number ?: session.vehicle?.licensePlateNumber ?: "")
            putString("BUNDLE_ZONE_NUMBER", session.zone.number)
            putString("BUNDLE_LOCATION_TYPE", viewModel.getDisplayLabel(context))
            putBoolean("BUNDLE_IS_WALLET_ONLY", quote.isWalletOnly)
        }
        startActivity(
            Intent(context, ControllerActivity::class.java)
                .putExtra("CONTROLLER_KEY", ControllerActivity.Companion.ControllerType.ADD_TIME_CONTROLLER)
                .putExtra("ADD_TIME_BUNDLE_KEY", bundle)
        )
        // Closes after starting the confirmation, so going back from there skips this screen.
        close()
    }

    private fun showMessage(message: String) {
        showNotifications(notification.NotificationConfig.error(message))
    }

    /**
     * An empty zone falls back to the device's zone; ZoneId.of throws on an id it does not
     * recognise.
     */
    private fun zoneOf(timeZone: String): ZoneId =
        if (timeZone.isEmpty()) ZoneId.systemDefault() else ZoneId.of(timeZone)

    companion object {
        private const val BUNDLE_ID = "BUNDLE_ID"
        private const val BUNDLE_DELETE_ON_BACK = "BUNDLE_DELETE_ON_BACK"
        private const val DURATION_TAG = "EXTEND_DURATION_FRAGMENT"

        fun newInstance(id: Long, closeListener: Controller?, deleteOnBack: Boolean): LocationDetailController =
            LocationDetailController(Bundle().apply {
                putLong(BUNDLE_ID, id)
                putBoolean(BUNDLE_DELETE_ON_BACK, deleteOnBack)
            }).apply {
                // The given controller becomes this screen's target controller.
                closeListener?.let { targetController = it }
            }
    }
}
