/*
 * Runs the resources screen. Once the view is bound, it sets the toolbar title and starts
 * observing the view model's settings. Each settings value that carries inAppLinks gets a fresh
 * adapter. Taps on that adapter are sent to openUrl, which shows a server error on failure.
 * viewModel must be set before onViewBound, which reads it.
 */
package app.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.dialog.openUrl
import app.events.Analytics
import app.session.ui.addOptional
import io.parking.core.data.InAppLink
import app.databinding.ResourcesBinding as ViewResourcesBinding
import park.princeton.R

open class ResourcesFragment : PaymentController() {

  override val screenName: String = "resources"
  private val resourcesBinding: ViewResourcesBinding by controllerViewBinding(ViewResourcesBinding::bind)
  private lateinit var resourcesAdapter: ResourcesAdapter
  lateinit var viewModel: ResourcesViewModel



  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    return inflater.inflate(R.layout.view_resources, container, false)
  }

  override fun onViewBound(view: View) {
    super.onViewBound(view)
    setupToolbar(view)
    observeResources()
  }

  override fun initPayments() {
    super.initPayments()
    Analytics.inject(this)
  }

  private fun setupToolbar(view: View) {
    val collapsingToolbar = resourcesBinding.viewAppBar.collapsingToolbar
    collapsingToolbar.title = activity?.getString(R.string.resources)
    val toolbar = resourcesBinding.viewAppBar.toolbar
    bindToolbar(toolbar, true)
  }

  // set up the list of links to in-app pages
  private fun showInAppLinks(inAppLinks: List<InAppLink>) {
    // Every settings emission builds a new adapter and adds one more subscription to disposables.
    resourcesAdapter = ResourcesAdapter().apply {
      setLinks(inAppLinks)
    }
    resourcesBinding.resourcesRecycler.layoutManager = LinearLayoutManager(activity)
    resourcesBinding.resourcesRecycler.adapter = resourcesAdapter
    // openUrl receives the URL emitted by the adapter, plus a callback that shows the server
    // error.
    disposables.addOptional(resourcesAdapter.items.subscribe {
      openUrl(this, it) { showServerError() }
    })
  }

  private fun observeResources() {
    viewModel.resources.observe(this) { resource ->
      val inAppLinks = resource.data?.inAppLinks ?: return@observe
      showInAppLinks(inAppLinks)
    }
  }

}
