/*
 * Shows one wallet, loaded by the id in the controller's arguments, and lets the user change its
 * payment method and reload amount and then save them. onViewBound observes the wallet load, and
 * updateUi fills the banner, payment selector and toolbar from the first result that carries data.
 * Saving sends the selector's item and the chosen charge option to updateWallet, then refreshes
 * the wallet list before going back. A payment method picked on the selection screen comes back
 * through an activity-scoped SharedEditWalletViewModel. viewModel.selectedChargeOptions is the
 * state shared by the binding, the reload dialog and the save.
 */
package app.wallet.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics
import app.dialog.formatCurrency
import app.dialog.getCountryCode
import app.dialog.getLanguageCode
import app.nav.handler.RouterNavigator
import app.payment.CardPaymentMethod
import db.ReloadAmountDialog
import io.parking.core.data.Status
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.allAcceptedOfferPaymentTypes
import io.parking.core.data.wallet.paymentSelectorItem
import app.databinding.ReloadPaymentBinding as ViewEditWalletBinding
import io.parking.core.ui.widgets.payment.PaymentSelector
import javax.inject.Inject
import notification.NotificationConfig
import park.princeton.R

class EditWalletController(args: Bundle) : PaymentController(args) {
    @Inject
    lateinit var viewModel: WalletViewModel

    @Inject
    lateinit var navHandler: RouterNavigator

    override val screenName: String = "edit_wallet"
    private val editWalletBinding by controllerViewBinding(ViewEditWalletBinding::bind)
    private lateinit var sharedEditWalletViewModel: SharedEditWalletViewModel

    companion object {
        /**
         * The "WALLET_ID" key written here is read back by onViewBound, onPaymentButtonClick and
         * updateUi, so all of them must use the same key.
         */
        fun create(walletId: Long): EditWalletController {
            val args = Bundle().apply {
                putLong("WALLET_ID", walletId)
            }
            return EditWalletController(args)
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        editWalletBinding.toolbar.let { toolbarHolder ->
            bindToolbar(toolbarHolder)
            editWalletBinding.title.text = view.resources.getString(R.string.manage_wallet)
        }

        // Scoping to the hosting activity lets the payment selection screen pushed from
        // setupPaymentItem hand its result to this same instance. A null activity throws, and a
        // host that is not a FragmentActivity fails the cast.
        sharedEditWalletViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity)[SharedEditWalletViewModel::class.java]
        } ?: throw Exception("Invalid Activity")

        // LOADING only shows the spinner. ERROR still binds cached data when there is some, and
        // only with no data does it leave the screen and report a server error.
        viewModel.getWallet(args.getLong("WALLET_ID")).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    editWalletBinding.saveButton.isLoading = false
                    it.data?.let { data -> updateUi(editWalletBinding, data) }
                }
                Status.LOADING -> {
                    editWalletBinding.saveButton?.isLoading = true
                }
                Status.ERROR -> {
                    editWalletBinding.saveButton.isLoading = false
                    it.data?.let { data ->
                        updateUi(editWalletBinding, data)
                    } ?: run {
                        navigateBack()
                        showServerError()
                    }
                }
            }
        }

        editWalletBinding.saveButton.button?.setOnClickListener { onPaymentButtonClick(it) }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_edit_wallet, container, false)
    }

    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }

    private fun onPaymentButtonClick(view: View) {
        // Saving requires a payment method. The empty-string fallback covers a controller that has
        // no resources.
        if (editWalletBinding.paymentSelector.paymentItem == null) {
            showNotifications(NotificationConfig.error(resources?.getString(R.string.error_payment_type_required) ?: ""))
            return
        }

        val id = args.getLong("WALLET_ID")

        // The boolean tells updateWallet whether a charge option is selected. When no option
        // matched the wallet's recharge amount, it is false and the value is null.
        editWalletBinding.paymentSelector.paymentItem?.let { payment ->
            viewModel.updateWallet(id, payment, viewModel.selectedChargeOptions != null, viewModel.selectedChargeOptions?.value).observe(this) {
                when (it.status) {
                    Status.LOADING -> {
                        editWalletBinding.saveButton.isLoading = true
                    }
                    Status.SUCCESS -> {
                        // Both success and error of the refreshed wallet list end loading and go
                        // back, so a failed refresh does not keep the user here. LOADING and other
                        // states are ignored.
                        viewModel.walletRepository.getWallets(true).observe(this) { wallet ->
                            when (wallet.status) {
                                Status.ERROR,
                                Status.SUCCESS -> {
                                    editWalletBinding.saveButton.isLoading = false
                                    navigateBack()
                                }
                                else -> {}
                            }
                        }
                    }
                    Status.ERROR -> {
                        showServerError()
                        editWalletBinding.saveButton.isLoading = false
                    }
                }
            }
        }
    }

    private fun updateUi(binding: ViewEditWalletBinding, wallet: Wallet) {
        bindWalletDetails(binding, wallet)

        setupPaymentItem(binding, wallet)

        setupToolbar(wallet)

        // This removes the controller's observers from the wallet LiveData for this id, so later
        // emissions do not rerun bindWalletDetails. Rerunning it would reset the selector's item
        // and selectedChargeOptions to the stored wallet's values.
        viewModel.getWallet(args.getLong("WALLET_ID")).removeObservers(this)
    }

    private fun setupPaymentItem(binding: ViewEditWalletBinding, wallet: Wallet) {
        // A payment item picked on the selector screen is applied once; otherwise the last used card is restored.
        val sharedPaymentItem = sharedEditWalletViewModel.paymentItem
        if (sharedPaymentItem != null && sharedEditWalletViewModel.pending) {
            // Clearing pending before applying the item means a later bind falls back to the last
            // used card instead of reapplying an old pick.
            sharedEditWalletViewModel.pending = false
            binding.paymentSelector.paymentItem = sharedPaymentItem
            binding.banner.paymentMethodIcon.setImageDrawable(sharedPaymentItem.getIcon(activity as Context))
            binding.banner.paymentMethod.text = sharedPaymentItem.getDescription(PaymentSelector.DisplaySize.SHORT, activity as Context)
        } else {
            viewModel.cards.observe(this) {
                if (it.status == Status.SUCCESS) {
                    // Only cards whose type the offer accepts are candidates, and of those, only
                    // the one matching lastUsedCardId is chosen. With no match, the selector keeps
                    // the item that bindWalletDetails already set.
                    val card = it.data?.filter { card -> wallet.offer.paymentMethods.contains(card.type) }?.find { card ->
                        card.id == viewModel.lastUsedCardId
                    }
                    if (card != null) {
                        binding.paymentSelector.paymentItem = CardPaymentMethod(card)
                    }
                }
            }
        }

        binding.paymentSelector.setOnClickListener {
            navHandler.pushPaymentSelection(router, this, true, null, wallet.paymentSelectorItem, wallet.allAcceptedOfferPaymentTypes, false)
        }
    }

    private fun setupToolbar(wallet: Wallet) {
        toolbar?.let {
            it.inflateMenu(R.menu.menu_edit_wallet)
            val menuItem = it.menu.findItem(R.id.action_view_wallet_history)
            val icon = menuItem.icon
            icon?.setTint(ContextCompat.getColor(activity as Context, R.color.colorAccent))
            // Only the history item is handled here, opening the balance screen with the wallet's
            // id and offer currency. Other item ids go to the base options handling.
            it.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_view_wallet_history -> {
                        navHandler.pushWalletBalance(router, wallet.id, wallet.offer.currency)
                        true
                    }
                    else -> super.onOptionsItemSelected(menuItem)
                }
            }
        }
    }

    private fun bindWalletDetails(binding: ViewEditWalletBinding, wallet: Wallet) {
        // Name
        val walletName = resources?.getString(R.string.wallet_name, resources?.getString(R.string.app_name))
        val paymentSelectorItem = wallet.paymentSelectorItem

        binding.banner.walletName.text = walletName

        // Amount
        binding.banner.balance.text = formatCurrency(wallet.balance, wallet.offer.currency, getLanguageCode(binding.root.context), getCountryCode(binding.root.context))
        binding.banner.cardBackground.isVisible = true

        // The check is a case-insensitive prefix test. An offer named "GreenP Monthly" gets the
        // greenp logo, and any other name gets the generic card background.
        if (wallet.offer.name.startsWith("greenp", true)) {
            binding.banner.cardBackground.setImageResource(R.drawable.ic_greenplogo)
        } else {
            binding.banner.cardBackground.setImageResource(R.drawable.ic_history_card)
        }

        // Card
        binding.banner.paymentMethodIcon.setImageDrawable(paymentSelectorItem?.getIcon(activity as Context))
        binding.banner.paymentMethod.text = paymentSelectorItem?.getDescription(PaymentSelector.DisplaySize.SHORT, activity as Context)
        binding.paymentSelector.paymentItem = paymentSelectorItem

        // Picks the option whose value equals the wallet's recharge amount, or null if none does.
        // For example, rechargeAmount 25 with options valued 10 and 25 selects the 25 option, and
        // the text shows that option's fee. With no match, the raw recharge amount is shown
        // instead.
        viewModel.selectedChargeOptions = wallet.offer.chargeOptions.firstOrNull { it.value == wallet.rechargeAmount }
        binding.reloadAmount.feeText.text = formatCurrency(viewModel.selectedChargeOptions?.fee ?: wallet.rechargeAmount,
            wallet.offer.currency,
            getLanguageCode(binding.root.context), getCountryCode(binding.root.context)
        )
        binding.reloadAmount.root.setOnClickListener { view ->
            onChargeAmountClick(wallet, binding, view)
        }
    }

    private fun onChargeAmountClick(wallet: Wallet, binding: ViewEditWalletBinding, view: View) {
        // The first lambda handles a pick: it looks up the index in chargeOptions, shows that
        // option's fee and stores the option for the save. The second lambda fills the dialog from
        // offerChargeOptions and preselects the entry whose fee equals the current option's fee.
        // indexOfFirst gives -1 when none matches.
        ReloadAmountDialog.create(view.context, { index ->
            val chargeOption = wallet.offer.chargeOptions[index]
            val currentFee = chargeOption.fee
            binding.reloadAmount.feeText.text = formatCurrency(currentFee, wallet.offer.currency, getLanguageCode(view.context), getCountryCode(view.context))
            viewModel.selectedChargeOptions = chargeOption
        }, {
            val options = wallet.offer.offerChargeOptions
            setOptions(options)
            val selectedIndex =
                options.indexOfFirst { it.fee == viewModel.selectedChargeOptions?.fee }
            this.selectedIndex = selectedIndex
        }).show()
    }
}
