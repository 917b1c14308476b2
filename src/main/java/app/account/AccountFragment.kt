/*
 * Shows the account menu: a dated header and a list of rows, each of which opens a
 * ControllerActivity screen. On view creation the fragment binds the toolbar, builds an
 * AccountMenuAdapter for the device's first locale and subscribes to its row clicks.
 * handleMenuEvent turns each click into an analytics event and an activity start. Whether the
 * extra resources row appears is stored on AccountViewModel. While that flag is still null, the
 * fragment observes the settings resource, and on a successful result with the flag on it appends
 * the row to the adapter's list.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarController
import app.config.AppSettings
import app.databinding.AccountListBinding
import app.nav.handler.RouterNavigator
import app.payment.confirm.PaymentFlowViewModel
import app.ui.ToolbarScrollListener
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.ui.activities.controller.ControllerActivity
import io.parking.core.ui.activities.controller.ControllerActivity.Companion.ControllerType
import io.reactivex.disposables.Disposable

class AccountFragment : ToolbarController() {
    lateinit var viewModel: AccountViewModel
    lateinit var navigator: PaymentFlowViewModel
    private lateinit var accountBinding: AccountListBinding
    private lateinit var adapter: AccountMenuAdapter
    private var disposable: Disposable? = null
    private var screenName2 = "myaccount"

    override val screenName: String get() {
        return screenName2
    }

    lateinit var analytics2: RouterNavigator

    /**
     * Acts only on a SUCCESS result with data; loading or error results leave resourcesEnabled
     * null, so the next observeViewModel call registers the observer again. The flag is stored
     * before the list changes, and the row goes after the existing items, so with the six default
     * rows it becomes the seventh row, at adapter position 7 after the header.
     */
    private val resourceObserver = Observer<Resource<AppSettings>> { result ->
        when (result.status) {
            Status.SUCCESS -> {
                result.data?.let {
                    val resourceEnabled = it.isInAppLinksEnabled
                    viewModel.resourcesEnabled = resourceEnabled
                    if (resourceEnabled) {
                        val items = adapter.menuItems
                        items.add(adapter.resourcesItem)
                        adapter.menuItems = items
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Anything that is not an AccountMenuAdapter.Event is ignored. The when is used as a value
     * over the whole enum, so a new AccountEventType needs its own branch here; each branch logs
     * its event name and picks the controller type passed under the CONTROLLER_KEY extra.
     */
    private fun handleMenuEvent(event: Any) {
        if (event is AccountMenuAdapter.Event) {
            val controllerType = when (event.type) {
                AccountMenuAdapter.AccountEventType.ACCOUNT -> {
                    analytics.logEvent("account_profile", null)
                    ControllerType.ACCOUNT_CONTROLLER
                }
                AccountMenuAdapter.AccountEventType.PAYMENT -> {
                    analytics.logEvent("account_payments", null)
                     ControllerType.PAYMENT_CONTROLLER
                }
                AccountMenuAdapter.AccountEventType.VEHICLES -> {
                    analytics.logEvent("account_vehicles", null)
                    ControllerType.VEHICLES_CONTROLLER
                }
                AccountMenuAdapter.AccountEventType.SUPPORT  -> {
                    analytics.logEvent("account_support", null)
                     ControllerType.SUPPORT_CONTROLLER
                }
                AccountMenuAdapter.AccountEventType.RESOURCES -> {
                    analytics.logEvent("account_resources", null)
                     ControllerType.RESOURCES_CONTROLLER
                }
                AccountMenuAdapter.AccountEventType.PARKING_HISTORY -> {
                    analytics.logEvent("account_parking_history", null)
                    ControllerType.PARKING_HISTORY_CONTROLLER
                }
                // Settings (the app's language) open the same way as the other rows.
                AccountMenuAdapter.AccountEventType.SETTINGS -> {
                    analytics.logEvent("account_settings", null)
                    ControllerType.SETTINGS_CONTROLLER
                }

            }
            startActivity(
                Intent(
                    activity,
                    ControllerActivity::class.java
                ).putExtra("CONTROLLER_KEY", controllerType)
            )
        }
    }

    private fun setupRecyclerView() {
        // Must run before the with block, because it assigns the lateinit adapter that the
        // recycler is given below; otherwise reading it would throw.
        observeViewModel()
        with(accountBinding.accountRecycler) {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@AccountFragment.adapter
            addOnScrollListener(ToolbarScrollListener(accountBinding.toolbar, activity as Activity))
        }
    }

    @Override
    override  fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View {
        accountBinding = AccountListBinding.inflate(inflater, container, false)

        // Return the root view.
        return accountBinding.root
    }
    @Override
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindToolBar(accountBinding.toolbar, true)
        setupRecyclerView()
    }

    private fun observeViewModel() {
        // Once the flag is known, later view creations skip the settings request and pass the
        // stored flag straight to the adapter constructor.
        if (viewModel.resourcesEnabled == null) {
            viewModel.getSettingsResource().reObserve(this, resourceObserver)
        }
        // Uses the first configured locale; if there is none, the !! below throws.
        val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
        adapter = locale?.let {
            AccountMenuAdapter(it, activity as Context, viewModel.resourcesEnabled)
        }!!
        disposable = adapter.items.subscribe {
            handleMenuEvent(it)
        }
    }
}
