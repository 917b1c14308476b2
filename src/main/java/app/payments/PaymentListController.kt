/*
 * Shows the user's saved payment methods (cards, wallets, PayPal, Google Pay) in a list and reacts
 * to taps according to flags packed into the args bundle by create(). initPayments observes
 * PaymentMethodsViewModel.viewStates and fetches the activity-scoped shared view models.
 * onViewBound builds the adapter and recycler, then binds any cached state or starts a reload.
 * paymentStateObserver turns the three load statuses (cards, wallets, user) into a StatusViews
 * state and pushes data into the adapter. Item taps either store the choice in
 * SharedEditWalletViewModel (optionally updating the wallet through observeWalletUpdates), store
 * it in SelectedPaymentSharedViewModel, or navigate to a detail screen.
 */
package app.payments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.PaymentListBinding
import app.dialog.BottomSheetBuilder
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.confirm.PaymentMethodAdapter.DisplayItem.DisplayItemType
import app.payment.confirm.SelectedPaymentSharedViewModel
import app.session.ui.addOptional
import app.session.ui.setAppBarDragEnabled
import app.wallet.edit.SharedEditWalletViewModel
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.wallet.Wallet
import io.parking.core.ui.widgets.EmptyViewRecyclerView
import io.parking.core.ui.widgets.StatusViews
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import park.princeton.R
import payment.PaymentMethod

open class PaymentListController(args: Bundle) : PaymentController(args), StatusViews.RefreshHandler {

    init {
        // RETAIN_DETACH tells Conductor to keep the view when the controller is detached, so the
        // binding, adapter and recycler stay alive while another controller is pushed on top.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * Returned unchanged as screenName.
     */
    private var title: String = "payments"

    private val paymentListBinding by controllerViewBinding(PaymentListBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var viewModel: PaymentMethodsViewModel

    @Inject
    lateinit var navigationHandler: RouterNavigator

    lateinit var adapter: PaymentMethodAdapter
    lateinit var recyclerView: EmptyViewRecyclerView

    private lateinit var cardListSharedViewModel: PaymentsViewModel

    private lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel

    private lateinit var sharedEditWalletViewModel: SharedEditWalletViewModel

    /**
     * Maps the raw option strings from the bundle to localized labels by comparing them with the
     * lowercased enum names, e.g. ["credit_card", "googlepay"] becomes just the credit card label.
     * Unknown options are dropped, and a missing list gives an empty list.
     */
    private val offeredMethodLabels: List<String>
        get() = args.getStringArrayList("OFFER_PAYMENT_OPTIONS")?.mapNotNull { option ->
            when (option) {
                PaymentOption.PaymentMethodTypes.CREDIT_CARD.name.lowercase(Locale.ROOT) -> getStringOrEmpty(R.string.credit_card)
                PaymentOption.PaymentMethodTypes.PAYPAL.name.lowercase(Locale.ROOT) -> getStringOrEmpty(R.string.paypal)
                else -> null
            }
        }?.toList() ?: emptyList()


    /**
     * Matches on the displayed label text, so it only works with labels built from the same string
     * resources as offeredMethodLabels. A label that matches neither string does nothing.
     */
    private fun navigateToAddMethod(label: String) {
        when (label) {
            getStringOrEmpty(R.string.credit_card) -> {
                navigationHandler.pushAddCard(router)
            }

            getStringOrEmpty(R.string.paypal) -> {
                navigationHandler.pushAddPayPalMethod(router)
            }
        }
    }


    /**
     * Central reaction to every view state emission; it decides between error, content, empty and
     * loading displays.
     */
    private val paymentStateObserver =
        Observer<PaymentMethodsViewModel.ViewState> { viewState ->
            val cardsExtract = viewState.cards?.status
            val walletsExtract = viewState.wallets?.status
            val userExtract = viewState.user?.status
            // True when at least one of the three statuses is ERROR and neither of the other two
            // is LOADING. For example, cards ERROR, wallets SUCCESS and user SUCCESS gives true.
            // Cards ERROR with user LOADING gives false, so the loading view is shown instead.
            val isOnlyOneError =
                (cardsExtract == Status.ERROR) && (walletsExtract != Status.LOADING) && (userExtract != Status.LOADING) ||
                    (walletsExtract == Status.ERROR) && (cardsExtract != Status.LOADING) && (userExtract != Status.LOADING) ||
                    (userExtract == Status.ERROR) && (walletsExtract != Status.LOADING) && (cardsExtract != Status.LOADING)
            if (isOnlyOneError) {
                val cards = viewState.cards?.data
                val wallets = viewState.wallets?.data
                val user = viewState.user?.data
                // Even with an error, whatever data arrived is still shown, but only if both cards
                // and wallets are non-empty. Otherwise the error view replaces the list.
                if (!tryRenderContent(cards, wallets, user?.paypalId, viewState.hasGPay)) {
                    showLoadError()
                }
                return@Observer
            }
            // Content is shown only when all three loads succeeded. Any other mix, including a
            // null part, falls through to LOADING.
            if (viewState.cards?.status == Status.SUCCESS &&
                viewState.wallets?.status == Status.SUCCESS &&
                viewState.user?.status == Status.SUCCESS
            ) {
                val cards = viewState.cards.data
                val wallets = viewState.wallets.data
                val user = viewState.user.data
                bindContent(cards, wallets, user?.paypalId, viewState.hasGPay)
                paymentListBinding.statusViews.setState(StatusViews.ViewState.SUCCESS_LOAD)
                // Empty means no card, no wallet and no PayPal id in the adapter. The Google Pay
                // flag is not considered, and in FROM_EDIT_WALLET mode the wallets are whatever
                // the adapter already held.
                if (adapter.cards.isEmpty() && adapter.wallets.isEmpty() && adapter.paypalId == null)
                    paymentListBinding.statusViews.setState(StatusViews.ViewState.EMPTY)
            } else {
                paymentListBinding.statusViews.setState(StatusViews.ViewState.LOADING)
            }
        }

    /**
     * Starts all three loads. Results return asynchronously through viewStates to
     * paymentStateObserver. It is called by the StatusViews retry, by cardListObserver and by
     * bindCurrentState.
     */
    override fun onRefresh() {
        viewModel.loadUser()
        viewModel.loadCards()
        viewModel.loadWallets()
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // Must run before bindCurrentState, because bindContent writes to the lateinit adapter and
        // recyclerView created here.
        setUpContent(paymentListBinding)
        bindCurrentState()
        val toolbar: CollapsingToolbarLayout? = view.findViewById(R.id.collapsing_toolbar)
        if (toolbar != null) {
            // Picks the toolbar title from the FROM_EDIT_WALLET flag. The title is left alone if
            // the layout has no collapsing toolbar.
            if (args.getBoolean("FROM_EDIT_WALLET")) {
                toolbar.title = activity?.getString(R.string.funding_source)
            } else
                toolbar.title = activity?.getString(R.string.payment)
        }
        // The shared view model is scoped to the host activity so the wallet edit screen can read
        // the choice made here. A missing activity throws.
        activity?.run {
            sharedEditWalletViewModel = ViewModelProvider(this as FragmentActivity).get(SharedEditWalletViewModel::class.java)
                ?: throw Exception("Invalid Activity")
        } ?: throw Exception("Invalid Activity")

        // In edit-wallet or onboarding mode, an item that was already chosen earlier is marked
        // pending again.
        if (args.getBoolean("FROM_EDIT_WALLET") || args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            if (sharedEditWalletViewModel.paymentItem != null) {
                sharedEditWalletViewModel.pending = true
            }
        }

        // Drag is decided from the item count at bind time only; later data loads do not change
        // it.
        paymentListBinding.viewAppBar.appBar.setAppBarDragEnabled(adapter.itemCount > 0)
        bindToolbar(paymentListBinding.viewAppBar.toolbar, true)
    }

    /**
     * Returns true only after binding; it requires both lists to be non-empty, so PayPal-only data
     * still counts as failure.
     */
    private fun tryRenderContent(
        cards: List<Card>?,
        wallets: List<Wallet>?,
        paypalId: Long?,
        isGooglePayEnabled: Boolean,
    ): Boolean {
        if (!cards.isNullOrEmpty() && !wallets.isNullOrEmpty()) {
            bindContent(cards, wallets, paypalId, isGooglePayEnabled)
            return true
        }
        return false
    }

    private fun showLoadError() {
        showError(R.string.error_cards_list_load)
        paymentListBinding.statusViews.setState(StatusViews.ViewState.ERROR)
        // Uses activity as a Context, so it assumes the controller is attached.
        paymentListBinding.statusViews.showError(resources?.getString(R.string.payments), ContextCompat.getDrawable(activity as Context, R.drawable.cards))

    }

    /**
     * Reads the last cached view state. A user load error is not counted here.
     */
    private fun hasCardOrWalletError(): Boolean = viewModel.viewStates.value?.cards?.status == Status.ERROR || viewModel.viewStates.value?.wallets?.status == Status.ERROR

    /**
     * Null lists become empty lists. In FROM_EDIT_WALLET mode the wallet rows are never replaced,
     * so wallets are not offered as a funding source.
     */
    private fun bindContent(
        cards: List<Card>?,
        wallets: List<Wallet>?,
        paypalId: Long?,
        isGooglePayEnabled: Boolean,
    ) {
        recyclerView.visibility = View.VISIBLE
        if (!args.getBoolean("FROM_EDIT_WALLET")) {
            adapter.wallets = wallets ?: emptyList()
        }
        adapter.cards = cards ?: emptyList()
        adapter.paypalId = paypalId
        adapter.showGooglePay = isGooglePayEnabled
    }

    private fun setUpContent(binding: PaymentListBinding) {
        createAdapter()
        setupRecycler(binding)
    }

    /**
     * Open so subclasses can supply another adapter. The click subscription is added to
     * disposables so it is released with the controller.
     */
    open fun createAdapter() {
        adapter = PaymentMethodAdapter(activity as Context, args.getParcelable<PaymentMethod>("SELECTED_METHOD"))
        disposables.addOptional(adapter.items.subscribe { item ->
            val wallet = viewModel.viewStates.value?.wallets?.data?.firstOrNull()
            when (item.type) {
                DisplayItemType.CARD -> {
                    // In edit-wallet mode the card becomes the pending funding source. From wallet
                    // management the wallet is updated straight away; otherwise the controller
                    // simply returns. If no wallet is cached, the selection is stored but the
                    // screen stays open.
                    if (args.getBoolean("FROM_EDIT_WALLET")) {
                        sharedEditWalletViewModel.paymentItem = CardPaymentMethod(item.data as Card)
                        sharedEditWalletViewModel.pending = true
                        if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                            if (wallet != null) {
                                observeWalletUpdates(wallet, sharedEditWalletViewModel.paymentItem)
                            }
                        } else {
                            popCurrentController()
                        }
                    } else if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
                        // During onboarding the card is published both as the selected method and
                        // as the selected card before returning.
                        paymentSharedViewModel.setSelectedPaymentMethod(CardPaymentMethod(item.data as Card))
                        paymentSharedViewModel.setSelectedCard(item.data as Card)
                        popCurrentController()
                    } else {
                        // In the default mode, a card tap opens its parking history by card id.
                        navigationHandler.pushParkingHistory(router, (item.data as Card).id)
                    }
                }

                DisplayItemType.WALLET -> {
                    // Wallet taps always open the same screen with the wallet id, whatever the
                    // flags are.
                    val selectedWallet = item.data as Wallet
                    navigationHandler.pushNotificationDetail(router, selectedWallet.id)
                }

                DisplayItemType.PAYPAL -> {
                    if (args.getBoolean("FROM_EDIT_WALLET")) {
                        // For PayPal rows, the item data is the PayPal id as a Long.
                        sharedEditWalletViewModel.paymentItem = PayPalPaymentMethod(item.data as Long)
                        sharedEditWalletViewModel.pending = true
                        if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                            if (wallet != null) {
                                observeWalletUpdates(wallet, sharedEditWalletViewModel.paymentItem)
                            }
                        } else {
                            popCurrentController()
                        }
                    } else {
                        navigationHandler.pushPayPalDetails(router)
                    }
                }

                DisplayItemType.GOOGLEPAY -> {
                    // Google Pay taps only do something in edit-wallet mode; in other modes they
                    // are ignored.
                    if (args.getBoolean("FROM_EDIT_WALLET")) {
                        sharedEditWalletViewModel.paymentItem = GooglePayPaymentMethod("1")
                        sharedEditWalletViewModel.pending = true
                        if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                            if (wallet != null) {
                                observeWalletUpdates(wallet, sharedEditWalletViewModel.paymentItem)
                            }
                        } else {
                            popCurrentController()
                        }
                    }
                }

                else -> {
                }
            }
        })
    }

    private fun setupRecycler(view: PaymentListBinding) {
        recyclerView = view.recycler
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // StatusViews acts as the empty view and also receives refresh requests through this
        // controller.
        recyclerView.setEmptyView(view.statusViews)
        recyclerView.updateEmptyState()
        view.statusViews.refreshHandler = this
    }

    override val screenName: String get() = title

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        // Inflated without attaching; paymentListBinding later binds to this view.
        val view = inflater.inflate(R.layout.view_payment_list, container, false)
        return view
    }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
        // The controller is the lifecycle owner, so updates stop when it is destroyed.
        viewModel.viewStates.observe(this, paymentStateObserver)
        activity?.run {
            cardListSharedViewModel = ViewModelProvider(this as FragmentActivity).get(PaymentsViewModel::class.java)
                ?: throw Exception("Invalid Activity")
        } ?: throw Exception("Invalid Activity")

        activity?.let {
            paymentSharedViewModel = ViewModelProvider(it as FragmentActivity, viewModelFactory).get(SelectedPaymentSharedViewModel::class.java)
                ?: throw Exception("Invalid Activity")
        } ?: throw Exception("Invalid Activity")

        // Lets another screen request a reload of this list through the shared expanded flag.
        cardListSharedViewModel.expanded.observe(this, cardListObserver)

        with(viewModel) {
            // Google Pay is offered only if the bundle list contains the lowercased GOOGLEPAY
            // name. A missing or empty list means false.
            var gPayAvailable = false
            args.getStringArrayList("OFFER_PAYMENT_OPTIONS")?.let {
                if (it.isNotEmpty()) {
                    for (sk in it) {
                        if (sk == PaymentOption.PaymentMethodTypes.GOOGLEPAY.name.lowercase(Locale.ROOT)) {
                            gPayAvailable = true
                            break
                        }
                    }
                }
            }
            setHasGPay(gPayAvailable)
        }
    }

    /**
     * Reloads once per request and then resets the flag to false, so the same true value does not
     * trigger a second reload.
     */
    private val cardListObserver = Observer<Boolean> {
        if (it == true) {
            onRefresh()
            cardListSharedViewModel.expanded.value = false
        }
    }

    /**
     * The base class clears the menu, so the add action is inflated again each time.
     */
    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        setupToolbar(toolbar)
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.inflateMenu(R.menu.menu_add_payment_method)
        toolbar.menu.findItem(R.id.action_add_payment_method).icon?.setTint(ContextCompat.getColor(activity as Context, R.color.colorAccent))
        toolbar.setOnMenuItemClickListener(fun(item: MenuItem): Boolean {
            return when (item.itemId) {
                R.id.action_add_payment_method -> {
                    val labels = offeredMethodLabels
                    // With two or more offered methods, the user picks one from a bottom sheet.
                    // Otherwise the single offered method is opened directly, and the credit card
                    // is the fallback when none are offered. For example, ["paypal"] goes straight
                    // to adding PayPal.
                    if (labels.size > 1) {
                        val dialog = BottomSheetBuilder(activity as Context)
                        with(dialog) {
                            bodyLayoutRes = null
                            items = labels
                            itemClickListener = { _, position ->
                                navigateToAddMethod(items[position])
                            }
                            build().show()
                            build()
                        }
                        true
                    } else {
                        val label = labels.firstOrNull() ?: getStringOrEmpty(R.string.credit_card)
                        navigateToAddMethod(label)
                        true
                    }
                }
                else -> super.onOptionsItemSelected(item)
            }
        })
        // Both back paths clear the PayPal pending flag. From wallet management the selection is
        // marked pending before the controller pops.
        toolbar.setNavigationOnClickListener {
            if (args.getBoolean("KEY_FROM_MANAGE_WALLET")) {
                sharedEditWalletViewModel.paymentItem = sharedEditWalletViewModel.paymentItem
                sharedEditWalletViewModel.pending = true
                paymentSharedViewModel.setPaypalPending(false)
                popCurrentController()
            } else {
                paymentSharedViewModel.setPaypalPending(false)
                navigateBack()
            }
        }
    }

    /**
     * Reuses cached data on view rebind. A reload is triggered when cards or wallets are in error
     * or when any of cards, wallets, user or the Google Pay flag is missing.
     */
    private fun bindCurrentState() {
        if (hasCardOrWalletError()) {
            onRefresh()
        } else {
            val cards = viewModel.viewStates.value?.cards?.data
            val wallets = viewModel.viewStates.value?.wallets?.data
            val user = viewModel.viewStates.value?.user?.data
            val gpayEnabled = viewModel.viewStates.value?.hasGPay
            if (cards != null && wallets != null && user != null && gpayEnabled != null) {
                bindContent(cards, wallets, user.paypalId, gpayEnabled)
            } else onRefresh()
        }
    }

    /**
     * A null method is ignored. The update keeps the wallet's autoRecharge and rechargeAmount and
     * changes only the payment method.
     */
    private fun observeWalletUpdates(wallet: Wallet, pm: PaymentMethod?) {
        if (pm == null) return

        viewModel.updateWallet(
            walletId = wallet.id,
            pm = pm,
            autoRecharge = wallet.autoRecharge,
            rechargeAmount = wallet.rechargeAmount).observe(
            this
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    // After a successful update, wallets are fetched again. Once that fetch
                    // settles on success or error, a pending PayPal state is turned into a pending
                    // wallet state and the controller pops. Loading emissions are ignored.
                    viewModel.walletRepository.getWallets(true).observe(this) { wallets ->
                        when (wallets.status) {
                            Status.SUCCESS, Status.ERROR -> {
                                if (paymentSharedViewModel.getPaypalPending().value == true) {
                                    paymentSharedViewModel.setWalletPending(true)
                                    paymentSharedViewModel.setPaypalPending(false)
                                }
                                popCurrentController()
                            }
                            else -> {
                                //do nothing
                            }
                        }
                    }
                }

                // A failed update shows a server error and still leaves the screen.
                Status.ERROR -> {
                    showServerError()
                    popCurrentController()
                }

                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Packs the flags read throughout this controller. A null fromManageWallet omits the key,
         * so getBoolean reads false. A null option list omits the key, which disables Google Pay
         * and makes the add action default to credit card.
         */
        fun create(
            setupProfileScreenDuringOnboarding: Boolean = false,
            fromEditWallet: Boolean = false,
            fromManageWallet: Boolean? = false,
            selectedPaymentMethod: PaymentMethod?,
            offeredPaymentOptions: List<String>? = null,
        ): PaymentListController {
            val bundle = Bundle()
            with(bundle) {
                putBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING", setupProfileScreenDuringOnboarding)
                putBoolean("FROM_EDIT_WALLET", fromEditWallet)
                fromManageWallet?.let { putBoolean("KEY_FROM_MANAGE_WALLET", it) }
                putParcelable("SELECTED_METHOD", selectedPaymentMethod)
                offeredPaymentOptions?.let { putStringArrayList("OFFER_PAYMENT_OPTIONS", ArrayList(it)) }
            }
            return PaymentListController(bundle)
        }
    }
}
