/*
 * Shows the support menu screen and routes each menu tap to FAQs, contact, or a terms or privacy
 * page. onViewBound binds the toolbar and calls setupMenu, which builds SupportMenuAdapter and
 * subscribes to its throttled clicks. App settings decide whether the contact row appears; while
 * approval is unknown, the settings observer appends it later and records the answer in
 * viewModel.approved. Legal pages come from the view model's documents, with bundled HTML pages
 * used when no document of the matching type exists.
 */
package app.terms

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.config.AppSettings
import app.controllers.WebViewController
import app.controllers.withHorizontalTransition
import app.events.Analytics
import app.nav.handler.RouterNavigator
import app.session.ui.addOptional
import app.terms.SupportMenuAdapter.MenuEvent
import com.bluelinelabs.conductor.RouterTransaction
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.reObserve
import app.databinding.SupportBinding as ViewSupportBinding
import com.helpshift.Helpshift as HelpshiftSdk
import park.princeton.R

class SupportController : PaymentController() {

    /**
     * Null until setupMenu creates it; the settings observer then changes its list in place.
     */
    private var adapter: SupportMenuAdapter? = null
    val supportBinding by controllerViewBinding(ViewSupportBinding::bind)

    override val screenName: String = "support"
    /**
     * Configuration map handed to the support SDK; the FAQ branch sets it before opening FAQs, and
     * the contact branch reuses whatever it currently holds.
     */
    val analyticsParams = hashMapOf<String, Any>()
    /**
     * Must be assigned before onViewBound, since setupMenu reads it at once.
     */
    lateinit var viewModel: TermsViewModel

    override fun createView(inflater: LayoutInflater, container: ViewGroup) =
        inflater.inflate(R.layout.view_support, container, false)

    override fun initPayments() {
        super.initPayments()

        Analytics.inject(this)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        supportBinding.appBarSupport.collapsingToolbar.title = activity?.getString(R.string.support)
        val toolbar = supportBinding.appBarSupport.toolbar
        bindToolbar(toolbar, showBackButton = true)
        setupMenu(view)
    }

    private val resourceObserver = Observer<Resource<AppSettings>> {
        handleAccountResource(it)
    }

    /**
     * Only a successful result with data has an effect; loading and error states are ignored. When
     * contact us is enabled, the shared contact item is appended to the adapter's list and the
     * whole list is redrawn.
     */
    private fun handleAccountResource(resource: Resource<AppSettings>) {

        when (resource.status) {
            Status.SUCCESS -> {
                resource.data?.let {
                    viewModel.approved = it.isHelpshiftContactUsEnabled
                    if (it.isHelpshiftContactUsEnabled) {
                        adapter?.let { supportMenuAdapter ->
                            val menuItems = supportMenuAdapter.menuItems
                            menuItems.add(supportMenuAdapter.contactUsItem)
                            supportMenuAdapter.menuItems  = menuItems
                            supportMenuAdapter.notifyDataSetChanged()
                        }
                    }
                }

            }

            else -> {}
        }
    }

    /**
     * Does nothing when the content is null, so a document without content opens no page.
     */
    private fun showWebPage(tncMarkdown: String?) {
        tncMarkdown?.let {
            router.pushController(RouterTransaction.with(WebViewController.newInstance(content = it)).withHorizontalTransition())
        }
    }

    private fun ignoreResource(resource: Resource<*>) {}

    lateinit var navigationEventHandler: RouterNavigator


    private fun setupMenu(view: View) {
        val appSettings = viewModel.appSettings.value?.data

        // Contact us counts as enabled while the settings are not loaded yet
        val contactUsEnabled: Boolean = appSettings?.isHelpshiftContactUsEnabled ?: true

        // Unknown approval means the settings have not been handled yet, so listen for them; once
        // known, the adapter below is built with the answer directly.
        if (viewModel.approved == null) {
            viewModel.appSettings.reObserve(this, resourceObserver)
        }
        // The observer does nothing; the click handler reads the documents' current value at the
        // moment an item is tapped.
        viewModel.documents.reObserve(this, ::ignoreResource)
        adapter = SupportMenuAdapter(activity as Context, viewModel.approved)
        supportBinding.supportRecycler.layoutManager = LinearLayoutManager(activity)
        supportBinding.supportRecycler.adapter = adapter
        disposables.addOptional(adapter?.clicks?.subscribe(
            {
                // Example: if documents have no value, both lists are null and the branches below
                // call showWebPage(null), opening nothing; an empty list opens the bundled page
                // instead.
                val filteredTerms = viewModel.documents.value?.data?.filter {it.type == "Terms of Service" }
                val filteredPrivacyPolicy = viewModel.documents.value?.data?.filter { it.type == "Privacy Policy" }

                when (it) {
                    MenuEvent.FAQ -> {
                        // The latest settings win; if they are still unloaded, the value captured
                        // at setup is used, which is true when nothing had loaded then, giving
                        // ALWAYS.
                        if(viewModel.appSettings.value?.data?.isHelpshiftContactUsEnabled ?: contactUsEnabled){
                            analyticsParams["enableContactUs"] = "ALWAYS"
                        } else {
                            analyticsParams["enableContactUs"] = "NEVER"
                        }

                      analytics.logEvent("account_faq")
                        HelpshiftSdk.showFAQs(activity!!, analyticsParams)
                    }

                    MenuEvent.TERMS -> {
                        analytics.logEvent("account_terms_selected")
                        if (filteredTerms?.isEmpty() == true) {
                            navigationEventHandler.pushWebView(router, "terms.html")
                        } else {
                            showWebPage(filteredTerms?.firstOrNull()?.content)
                        }
                    }

                    MenuEvent.PRIVACY -> {
                        analytics.logEvent("account_privacy_policy_selected")

                        if (filteredPrivacyPolicy?.isEmpty() == true) {
                            navigationEventHandler.pushWebView(router, "privacy.html")
                        } else {
                            showWebPage(filteredPrivacyPolicy?.firstOrNull()?.content)
                        }
                    }

                    MenuEvent.CONTACT_US -> {
                        analytics.logEvent("account_contact_us")
                        HelpshiftSdk.showConversation(activity!!, analyticsParams)
                    }
                }
            },
            { t: Throwable -> t.printStackTrace() }
        ))
    }
}
