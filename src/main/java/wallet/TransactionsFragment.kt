/*
 * Screen showing one wallet's transaction history. newInstance packs the wallet id and currency
 * into the arguments bundle. onViewBound sets up the toolbar, builds the adapter, then subscribes
 * to the view model's LiveData for that wallet. The observer maps each Resource status onto the
 * StatusViews widget and hands successful non-empty lists to the adapter. setupRecyclerView must
 * run before subscribeToList, because the observer writes to the lateinit adapter. The screen also
 * flags the activity-scoped shared edit-wallet view model as pending when it holds a payment item.
 */
package wallet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics as Injector
import app.wallet.edit.SharedEditWalletViewModel
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.wallet.Wallet
import app.databinding.TransactionsBinding as ViewWalletTransactionsBinding
import io.parking.core.ui.widgets.StatusViews
import javax.inject.Inject
import park.princeton.R

class TransactionsFragment(args: Bundle?) : PaymentController(args) {

    override val screenName = "wallet_transactions"
    private val bindingDelegate = controllerViewBinding(ViewWalletTransactionsBinding::bind)
    private val walletTransactionsBinding: ViewWalletTransactionsBinding by bindingDelegate

    @Inject
    lateinit var viewModel: WalletTransactionsViewModel

    private lateinit var transactionAdapter: TransactionAdapter
    private lateinit var sharedEditWalletViewModel: SharedEditWalletViewModel

    /**
     * Held in a field so the same Observer instance is passed to reObserve.
     */
    private val transactionsObserver = Observer<Resource<List<Wallet.Transaction>>> {
        updateStatusView(it)
    }

    private fun updateStatusView(resource: Resource<List<Wallet.Transaction>>?) {
        when (resource?.status) {
            // A null resource or status leaves the current state untouched.
            null -> {}
            Status.LOADING -> {
                view?.findViewById<StatusViews>(R.id.status)?.setState(StatusViews.ViewState.LOADING)
            }
            Status.ERROR -> {
                view?.findViewById<StatusViews>(R.id.status)?.setState(StatusViews.ViewState.ERROR)
                view?.findViewById<StatusViews>(R.id.status)?.showError(resources?.getString(R.string.wallets), null)
            }
            Status.SUCCESS -> {
                val list = resource.data
                // An empty list shows EMPTY. A SUCCESS with null data falls into the else branch,
                // showing SUCCESS_LOAD while the adapter keeps its previous list.
                if (list != null && list.isEmpty()) {
                    view?.findViewById<StatusViews>(R.id.status)?.setState(StatusViews.ViewState.EMPTY)

                } else {
                    view?.findViewById<StatusViews>(R.id.status)?.setState(StatusViews.ViewState.SUCCESS_LOAD)
                    list?.let {
                        transactionAdapter.transactions = list
                    }
                }
            }
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        // Toolbar setup
        walletTransactionsBinding.appBarLay.toolbar.apply {
            bindToolbar(this)
            title = activity?.getString(R.string.wallet_history)
        }
        setupRecyclerView(walletTransactionsBinding)

        // Bundle.getLong yields 0 if "wallet_id" was never put, so this screen should be created
        // through newInstance.
        subscribeToList(args.getLong("wallet_id"))

        // Scoping to the activity shares this view model with other screens in the same activity.
        // Without an activity the view is unusable, so binding fails with an exception.
        activity?.let {
            sharedEditWalletViewModel = ViewModelProvider(it as FragmentActivity).get(SharedEditWalletViewModel::class.java)

            if (sharedEditWalletViewModel.paymentItem != null) {
                sharedEditWalletViewModel.pending = true
            }

        } ?: throw Exception("Invalid Activity")
    }

    private fun setupRecyclerView(binding: ViewWalletTransactionsBinding) {
        // getString returns "USD" when the currency key is absent.
        transactionAdapter = TransactionAdapter(activity as Context, args.getString("wallet_currency", "USD"))
        binding.apply {
            transactionRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                setEmptyView(status)
                adapter = transactionAdapter
            }
        }
    }

    override fun initPayments() {
        super.initPayments()
        // viewModel is lateinit, so reading it in subscribeToList before this injection throws
        // UninitializedPropertyAccessException.
        Injector.inject(this)
    }

    private fun subscribeToList(walletId: Long) {
        viewModel.getTransactions(walletId).reObserve(this, transactionsObserver)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_wallet_transactions, container, false)
    }

    companion object Factory {
        /**
         * These keys must match the ones read in onViewBound and setupRecyclerView.
         */
        fun newInstance(walletId: Long, walletCurrency: String) = TransactionsFragment(Bundle().apply {
                putLong("wallet_id", walletId)
                putString("wallet_currency", walletCurrency)
        })
    }
}
