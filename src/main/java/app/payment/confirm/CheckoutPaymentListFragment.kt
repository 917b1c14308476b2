/*
 * Shows the user's saved cards and wallets, plus PayPal and Google Pay, as a list to choose a
 * checkout payment method from, and lets the user add a new method from the toolbar. The arguments
 * bundle built by newInstance carries the zone, quote, allowed options, wallet ids and flags and
 * the preselected method, and each step reads it. onViewBound either leaves at once while a
 * payment is processing or builds the toolbar, list and recycler in that order, since the recycler
 * needs the adapter made in setupPaymentList. Wallet and card resources are merged into one status
 * stream that fills the adapter, and a tap writes the choice into the shared view model and pops
 * this controller.
 */
package app.payment.confirm

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.CompanionsBinding as ViewCheckoutPaymentListBinding
import app.dialog.OptionsBottomSheet as BottomSheetOptionsFragment
import app.dialog.OptionsBottomSheet.Option
import app.dialog.BottomSheetOptionsViewModel
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.payment.CardPaymentMethod
import app.payment.GooglePayPaymentMethod
import app.payment.PayPalPaymentMethod
import app.payment.SavedWalletPaymentMethod
import app.payment.confirm.PaymentMethodAdapter.DisplayItem.DisplayItemType
import app.session.ui.addOptional
import app.ui.ToolbarScrollListener
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.PaymentOption.PaymentOptionCreditCards
import io.parking.core.data.payments.PaymentOption.PaymentOptionKeys
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.Wallet
import io.parking.core.ui.widgets.StatusViews
import javax.inject.Inject
import park.princeton.R
import payment.PaymentMethod

/**
 * Acts as the status view's refresh handler, so a retry after a load error lands in onRefresh and
 * rebuilds the merged observation.
 */
class CheckoutPaymentListFragment(args: Bundle) : PaymentController(args), StatusViews.RefreshHandler {

    @Inject
    lateinit var viewModel: CheckoutDataViewModel
    private lateinit var bottomSheetOptionsViewModel: BottomSheetOptionsViewModel
    private lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var navigationHandler: RouterNavigator

    private val binding by controllerViewBinding(ViewCheckoutPaymentListBinding::bind)

    /**
     * Held as fields so the same observer instance can be detached from an old mediator before a
     * new one is observed.
     */
    private val statusObserver = Observer<Resource<Any>?> { onCardsResource(it) }
    private val selectionObserver = Observer<Int?> { onSelectionChanged(it) }

    private lateinit var adapter: PaymentMethodAdapter
    /**
     * Set only by the mediator sources in observeViewModel and read in onCardsResource after the
     * second success.
     */
    private lateinit var cards: List<Card>
    private lateinit var wallets: List<Wallet>
    /**
     * Each option's string resource id comes back through the bottom sheet's selection LiveData
     * and is matched in onSelectionChanged.
     */
    private val bottomSheetOptions: ArrayList<Option> = arrayListOf(
        Option(R.drawable.ic_creditcard, R.string.credit_card),
        Option(R.drawable.ic_wallet, R.string.prefunded_wallet)
    )
    /**
     * Counts SUCCESS emissions of the merged status since the last observeViewModel call.
     */
    private var successCount = 0
    private var statusMediator: MediatorLiveData<Resource<Any>>? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_checkout_payment_list, container, false)
    }

    override val screenName = "select_payment"

    public override fun initPayments() {
        super.initPayments()

        Analytics.inject(this)

        // Scoped to the activity, so the bottom sheet and this controller see the same selection;
        // without an activity this throws.
        bottomSheetOptionsViewModel = (activity?.let {
            ViewModelProvider(it as FragmentActivity).get(BottomSheetOptionsViewModel::class.java)
        }) ?: throw Exception("Invalid Activity")

        // Also activity-scoped, so the method picked here is visible to other controllers of the
        // same activity.
        paymentSharedViewModel = (activity?.let {
            ViewModelProvider(it as FragmentActivity, viewModelFactory)
                .get(SelectedPaymentSharedViewModel::class.java)
        }) ?: throw Exception("Invalid Activity")
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // The title is shown only in the purchase-wallet flow.
        binding.title.visibility = if (args.getBoolean("FROM_PURCHASE_WALLET")) View.VISIBLE else View.GONE

        viewModel.setZoneId(args.getLong("ZONE_ID"))
        bottomSheetOptionsViewModel.selection.observe(this, selectionObserver)
        // When the shared model reports processing, the flag is cleared and no list is built; the
        // controller only removes itself.
        if (paymentSharedViewModel.isProcessing()) {
            paymentSharedViewModel.setProcessing(false)
            // Posted: Conductor is still making this view; a pop now destroys it under Conductor.
            view.post { popCurrentController() }
            return
        }
        setupToolbar(view)
        setupPaymentList()
        setupRecycler(view)
    }

    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        toolbar.inflateMenu(R.menu.menu_add_payment_method)
        // Tints the add-method icon with the accent color.
        toolbar.menu.findItem(R.id.action_add_payment_method).run {
            icon?.setTint(ContextCompat.getColor(activity as Context, R.color.colorAccent))
        }
        toolbar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }
    }

    override fun navigateBack() {
        popCurrentController()
    }

    override fun onRefresh() = observeViewModel()

    /**
     * The value is the string resource id of the chosen option; any other id, or null, does
     * nothing.
     */
    private fun onSelectionChanged(integer: Int?) {
        when (integer) {
            R.string.credit_card -> {
                navigateToAddCard()
            }
            R.string.prefunded_wallet -> {
                navigateToAddWallet()
            }
        }
    }

    private fun navigateToAddCard() {
        navigationHandler.pushAddCard(
            router = router
        )
    }

    private fun navigateToAddWallet() {
        // The quote id from the arguments is passed as the wallet id, and the screen opens in
        // top-up mode.
        navigationHandler.pushTopUpScreen(
            router = router,
            walletId = args.getLong("QUOTE_ID"),
            isTopup = true
        )
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        // The add item is always consumed and returns true, even when no action follows; other
        // items go to the base handler.
        return if(item.itemId == R.id.action_add_payment_method) {
            when {
                args.getBoolean("FROM_PURCHASE_WALLET") -> {
                    navigateToAddCard()
                }
                else -> {
                    // With no PAYMENT_OPTIONS argument nothing happens. Entries are compared in
                    // lowercase, so a list of "wallet" and "offer" gives containsWallet and
                    // containsWalletOrOffer both true.
                    args.getStringArrayList("PAYMENT_OPTIONS")?.let { list ->
                        val containsWallet = list.contains(
                            "WALLET".lowercase()
                        )
                        val containsWalletOrOffer = list.contains(
                            PaymentOptionKeys.OFFER.name.lowercase()
                        ) || containsWallet
                        // Works like any(): once one credit-card type's lowercased name is found
                        // the accumulator stays true and later names are not checked.
                        val containsAtLeastOneCreditCard = PaymentOptionCreditCards.values()
                            .fold(false) { accumulator, card ->
                                return@fold if (accumulator) {
                                    true
                                } else {
                                    list.contains(card.name.lowercase())
                                }
                            }

                        // The three flags are reduced to one of the four AddPaymentAction values,
                        // which the when below turns into navigation, the options sheet or an
                        // error.
                        val action = resolveState(
                            containsWallet,
                            containsWalletOrOffer,
                            containsAtLeastOneCreditCard
                        )

                        when (action) {
                            AddPaymentAction.ADD_CARD -> {
                                navigateToAddCard()
                            }
                            AddPaymentAction.ADD_WALLET -> {
                                navigateToAddWallet()
                            }
                            AddPaymentAction.SHOW_OPTIONS -> {
                                showOptionsSheet(bottomSheetOptions)
                            }
                            AddPaymentAction.SHOW_ERROR -> {
                                showError(R.string.existing_wallet_error)
                            }
                        }
                    }
                }
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun setupPaymentList() {
        observeViewModel()
        // The adapter gets the activity context and the method preselected by the caller, which
        // may be null.
        adapter = PaymentMethodAdapter(
            activity as Context,
            args.getParcelable(SELECTED_METHOD_KEY)
        )
        // Each tapped item arrives on this stream; the subscription is kept in disposables.
        disposables addOptional adapter.items.subscribe {
            when (it.type) {
                DisplayItemType.CARD -> {
                    val card = it.data as Card
                    // Tapping an expired card opens parking history for that card id instead of
                    // selecting it.
                    if (card.isExpired()) {
                        navigationHandler.pushParkingHistory(router, card.id)
                    } else {
                        // Both the card and the generic method are stored before popping, so
                        // readers of either see the choice.
                        paymentSharedViewModel.setSelectedCard(card)
                        paymentSharedViewModel.setSelectedPaymentMethod(
                            CardPaymentMethod(card))
                        popCurrentController()
                    }
                }
                DisplayItemType.WALLET -> {
                    val wallet = it.data as Wallet
                    // A wallet item that carries an error opens notification detail for that
                    // wallet instead of being selected.
                    if (it.error != null) navigationHandler.pushNotificationDetail(
                        router,
                        wallet.id
                    ) else {
                        paymentSharedViewModel.setWallet(wallet)
                        paymentSharedViewModel.setSelectedPaymentMethod(
                            SavedWalletPaymentMethod(wallet))
                        popCurrentController()
                    }
                }
                DisplayItemType.PAYPAL -> {
                    // PayPal and Google Pay need no saved item data; selecting them sets the
                    // method and pops.
                    paymentSharedViewModel.setSelectedPaymentMethod(PayPalPaymentMethod(0))
                    popCurrentController()
                }
                DisplayItemType.GOOGLEPAY -> {
                    paymentSharedViewModel.setSelectedPaymentMethod(GooglePayPaymentMethod(""))
                    popCurrentController()
                }
                else -> {
                }
            }
        }
        // Absent arguments leave these adapter properties null.
        adapter.flags = args.getBooleanArray("WALLET_FLAGS")?.toList()
        adapter.allowedTypes = args.getStringArrayList("PAYMENT_OPTIONS")
        adapter.walletIds = args.getLongArray("USER_WALLETS")?.toList()
        // The zone reaches the adapter once loaded; resources without data are skipped.
        viewModel.zoneResource.observe(this, Observer { resource ->
            resource?.let { res -> res.data?.let { adapter.zone = it } }
        })
        // In the purchase-wallet flow PayPal is enabled only if the options contain the lowercased
        // string form of the PAYPAL type; a missing list gives false.
        if (args.getBoolean("FROM_PURCHASE_WALLET"))
            adapter.payPalEnabled =
                args.getStringArrayList("PAYMENT_OPTIONS")?.contains(
                    DisplayItemType.PAYPAL.toString().lowercase()
                ) ?: false
        else {
            // Otherwise PayPal follows the user: enabled when a successful user load has a
            // paypalId, while loading and error results are ignored.
            viewModel.getUser(true).observe(this, Observer { resource ->
                if (resource.status != Status.SUCCESS) return@Observer
                adapter.payPalEnabled = resource.data?.paypalId != null
            })
        }
    }

    private fun setupRecycler(view: View) {
        binding.recycler.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(activity)
            // The same status view doubles as the empty view, so it also shows loading and error
            // states.
            it.setEmptyView(binding.companions)
            it.addOnScrollListener(ToolbarScrollListener(binding.toolbar, activity as Activity))
        }
    }

    private fun setupToolbar(view: View) {
        bindToolbar(binding.toolbar)
    }

    private fun observeViewModel() {
        // Resetting the counter makes a refresh need fresh successes before the adapter is filled
        // again.
        successCount = 0
        // Detaching from the previous mediator keeps one refresh from leaving two observers
        // active.
        statusMediator?.removeObserver(statusObserver)
        val mediator = MediatorLiveData<Resource<Any>>()
        statusMediator = mediator
        // Each source stores its list (empty when data is null) and passes on only the status; a
        // null resource passes on null, which onCardsResource ignores.
        mediator.addSource(viewModel.walletsResource) { r ->
            if (r == null) {
                mediator.value = null
                return@addSource
            }
            wallets = r.data ?: emptyList()
            mediator.value = Resource(r.status, null, null, null)
        }
        mediator.addSource(viewModel.cardsResource) { r ->
            if (r == null) {
                mediator.value = null
                return@addSource
            }
            cards = r.data ?: emptyList()
            mediator.value = Resource(r.status, null, null, null)
        }
        mediator.reObserve(this, statusObserver)
    }

    private fun showOptionsSheet(list: ArrayList<Option>) {
        val sheet = BottomSheetOptionsFragment.newInstance(list)
        // The choice made in the sheet returns through bottomSheetOptionsViewModel.selection, not
        // through this call.
        sheet.show((activity as AppCompatActivity).supportFragmentManager, "bottom sheet")
    }

    private fun onCardsResource(r: Resource<Any>?) {
        when (r?.status) {
            Status.SUCCESS -> {
                // The list is filled only from the second success on, after both sources reported
                successCount += 1
                // For example, wallets succeeding gives a count of 1 and nothing is shown; cards
                // succeeding next gives 2 and both lists reach the adapter; each later success
                // refills them.
                if (successCount > 1) {
                    binding.companions.setState(StatusViews.ViewState.SUCCESS_LOAD)
                    adapter.cards = cards
                    adapter.wallets = wallets
                }
            }
            // On error only the cards are cleared, the error state with the payments label and
            // icon is shown, and this controller is set to handle the retry.
            Status.ERROR -> {
                showError(R.string.error_cards_list_load)
                adapter.cards = emptyList()
                binding.companions.setState(StatusViews.ViewState.ERROR)
                val name = resources?.getString(R.string.payments)
                binding.companions.showError(
                    name,
                    ContextCompat.getDrawable(activity as Context, R.drawable.cards)
                )
                binding.companions.refreshHandler = this
            }
            Status.LOADING -> {
                binding.companions.setState(StatusViews.ViewState.LOADING)
            }
            else -> {
            }
        }
    }

    /**
     * Outcomes of resolveState for the add-method toolbar item.
     */
    enum class AddPaymentAction{
        ADD_CARD,
        ADD_WALLET,
        SHOW_OPTIONS,
        SHOW_ERROR
    }

    companion object {
        /**
         * Shared by newInstance and setupPaymentList so the preselected method is written and read
         * under one key.
         */
        const val SELECTED_METHOD_KEY = "SELECTED_METHOD"

        fun newInstance(
            zoneId: Long,
            quoteId: Long,
            paymentOptions: List<String>?,
            userWallets: List<Long>?,
            walletFlags: List<Boolean>?,
            selectedMethod: PaymentMethod?,
            fromPurchaseWallet: Boolean
        ): CheckoutPaymentListFragment {
            val args = Bundle()
            args.putLong("ZONE_ID", zoneId)
            args.putLong("QUOTE_ID", quoteId)
            // A null options list leaves the key out, while null wallet ids, flags or method are
            // stored as null values; readers handle both as absent through safe calls.
            paymentOptions?.run { args.putStringArrayList("PAYMENT_OPTIONS", ArrayList(this)) }
            args.putLongArray("USER_WALLETS", userWallets?.toLongArray())
            args.putBooleanArray("WALLET_FLAGS", walletFlags?.toBooleanArray())
            args.putParcelable(SELECTED_METHOD_KEY, selectedMethod)
            args.putBoolean("FROM_PURCHASE_WALLET", fromPurchaseWallet)
            return CheckoutPaymentListFragment(args)
        }
    }

}
