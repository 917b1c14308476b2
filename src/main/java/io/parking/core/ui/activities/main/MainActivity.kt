/*
 * Entry activity that attaches a Conductor router and, on resume, checks whether the user has
 * accepted the terms documents before choosing where to go. fetchTermsStatus is subscribed only
 * while the router has no root, with AcceptedHandler and ErrorHandler as its callbacks, and the
 * disposable is kept in the view model. Depending on the result and a config flag, the activity
 * either opens the pager and finishes or shows DocumentAcceptController as root. A user observer,
 * attached again on each resume, records the signed-in user and sets its analytics id.
 */
package io.parking.core.ui.activities.main

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
import androidx.lifecycle.Observer
import app.base.LocalizedActivity
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.ResourceConfig
import app.databinding.MainActivityBinding
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.user.User
import app.legal.DocumentAcceptController
import app.nav.handler.RouterNavigator
import com.bluelinelabs.conductor.Conductor as RouterAttacher
import app.dialog.UserStore
import app.account3.TermsViewModel

class MainActivity : LocalizedActivity() {

    /**
     * viewModel, mainNavigationEventHandler and preferences are lateinit and never assigned in
     * this class, so they must be set before onResume runs.
     */
    lateinit var viewModel: TermsViewModel
    lateinit var mainNavigationEventHandler: RouterNavigator
    lateinit var preferences: ResourceConfig
    private lateinit var activityMainBinding: MainActivityBinding
    lateinit var router: Router
    private val userStore = UserStore
    private var activityTag = "main"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityMainBinding = MainActivityBinding.inflate(layoutInflater)

        setContentView(activityMainBinding.rootLayout)
        val router = RouterAttacher.attachRouter(this, activityMainBinding.rootLayout, savedInstanceState)
        this.router = router

        // Keeps the soft keyboard hidden when the activity first appears.
        window.setSoftInputMode(SOFT_INPUT_STATE_HIDDEN)
    }

    override val screenName: String get() {
        return activityTag
    }

    fun storeUser(user: User) {
        userStore.identifyUser(user)
    }

    private inner class AcceptedHandler : (Boolean) -> Unit {

        private fun storeTermsIds(activity: MainActivity, listDocuments: Resource<List<TermsAndConditions>>) {
            // Only a non-empty data list is accepted; null or empty data does nothing.
            if(listDocuments.data?.isNotEmpty() == true) {
                val list = listDocuments.data.map {
                    it.id
                }

                // Marks every loaded document id as accepted in a single call.
                activity.viewModel.acceptDocs(list)
            }
        }

        override fun invoke(isAccepted: Boolean) {
            if(isAccepted) {
                // When the config puts terms before Get Started, the documents are accepted
                // automatically and the user goes straight to the pager. Otherwise the acceptance
                // screen becomes the root.
                if (preferences.isTermsScreenBeforeGetStarted()) {
                    val listDocuments = viewModel.documents
                    val activity = this@MainActivity
                    // The observer is not bound to this activity, so it still runs after the
                    // activity finishes, and removes itself once the documents have loaded.
                    listDocuments.observeForever(object : Observer<Resource<List<TermsAndConditions>>> {
                        override fun onChanged(value: Resource<List<TermsAndConditions>>) {
                            // Any status other than LOADING, success or error, ends the
                            // observation. An error resource without data then has no effect in
                            // storeTermsIds.
                            if (value.status != Status.LOADING) {
                                listDocuments.removeObserver(this)
                                storeTermsIds(activity, value)
                            }
                        }
                    })
                    // Navigation happens at once, and the documents are accepted later, when the
                    // observer fires.
                    mainNavigationEventHandler.openPagerAndFinish(this@MainActivity)
                } else {
                    router.setRoot(RouterTransaction.with(DocumentAcceptController.newInstance()))
                }
            } else {
                // A false result sends the user to the pager with no acceptance step.
                mainNavigationEventHandler.openPagerAndFinish(this@MainActivity)
            }
        }
    }

    private inner class ErrorHandler : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            // Any fetch failure shows the acceptance screen, the same result as the accepted path
            // when the config flag is off.
            router.setRoot(RouterTransaction.with(DocumentAcceptController.newInstance()))
        }
    }

    override fun onResume() {
        super.onResume()

        // Attached on every resume through reObserve, with this activity as the lifecycle owner.
        viewModel.user.reObserve(this, userObserver)

        // Once a root controller exists, such as after DocumentAcceptController is set or after a
        // restore, the terms check is not repeated.
        if(!router.hasRootController()) {
            // The resulting disposable is stored in viewModel.acceptance, which
            // disposeSubscription later reads.
            viewModel.fetchTermsStatus()
                .doOnDispose { disposeSubscription(this) }
                .subscribe(AcceptedHandler(), ErrorHandler())
                .apply { viewModel.acceptance = this }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                router.popCurrentController()
                return true
            }
            else -> return false
        }
    }

    override fun onBackPressed() {
        // With no controller to pop, the default back behaviour applies.
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    private val userObserver: Observer<User> =
        Observer<User> { user ->
            if (user != null) {
                // Identifies the user in UserStore; the id goes to analytics as a string only when
                // it is present.
                storeUser(user)
                val analytics = FirebaseAnalytics.getInstance(this)
                user.id?.let { analytics.setUserId(it.toString()) }
            }
        }

    private fun disposeSubscription(activity: MainActivity) {
        activity.viewModel.acceptance?.apply {
            dispose()
        }
    }
}
