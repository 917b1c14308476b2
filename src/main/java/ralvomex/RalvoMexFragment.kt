package ralvomex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics
import io.parking.core.data.Status
import app.databinding.CompanionSearchBinding as ViewRalvoMexBinding
import io.parking.core.ui.widgets.StatusViews
import park.princeton.R

/**
 * Prompts the user to select their jurisdiction from a list of jurisdictions (like state, county)
 */

class RalvoMexFragment(bundle: Bundle) : PaymentController(bundle) {
  companion object {
    private const val ARG_COUNTRY_CODE = "ARG_COUNTRY_CODE"
    /**
     * A null code is stored as is; the view model then keeps its own default.
     */
    fun newInstance(defaultCountryCode: String?): RalvoMexFragment {
      val args = Bundle()
      args.putString(ARG_COUNTRY_CODE, defaultCountryCode)
      return RalvoMexFragment(args)
    }
  }

  lateinit var viewModel: RalvoMexViewModel

  private val binding by controllerViewBinding(ViewRalvoMexBinding::bind)

  private var disposeQuery: (() -> Unit)? = null

  init {
    setHasOptionsMenu(true)
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    return inflater.inflate(R.layout.view_jurisdiction_search, container, false)
  }

  override val screenName = "jurisdiction_search"

  override fun onViewBound(view: View) {
    super.onViewBound(view)

    setupRecyclerView()
    with(binding) {
      searchBar.requestFocus()
      searchBar.onBackPress = { popCurrentController() }
      // The status views double as the empty view, so loading and error states show while the list
      // has no items.
      searchResults.setEmptyView(companions)
    }

    viewModel.jurisdictionsLiveData.observe(this) { resource ->
      when (resource?.status) {
        Status.SUCCESS -> {
          // With no data, the list is left as is but the status views still show the loaded state.
          resource.data?.let { jurisdictions ->
            viewModel.setJurisdictions(jurisdictions)
            // Each SUCCESS emission replaces the subscription to query changes, which updates the
            // adapter query and reruns the search.
            disposeQuery?.invoke()
            val subscription = binding.searchBar.queryString().subscribe { query ->
              adapter.query = query
              viewModel.updateQuery(query)
            }
            disposeQuery = { subscription.dispose() }
          }
          binding.companions.setState(StatusViews.ViewState.SUCCESS_LOAD)
        }
        Status.ERROR -> {
          binding.companions.setState(StatusViews.ViewState.ERROR)
          binding.companions.showError(resources?.getString(R.string.search), null)
        }
        Status.LOADING -> binding.companions.setState(StatusViews.ViewState.LOADING)
        else -> {}
      }
    }

    viewModel.filteredResults.observe(this) {
      it?.let { adapter.submitList(it) }
    }
  }

  override fun initPayments() {
    super.initPayments()
    Analytics.inject(this)
    viewModel.appSettingsRepository.observeSettings(true).observe(this) { resource ->
      val settings = resource.data
      val settingsCountryCode = settings?.countryCode
      if (!settingsCountryCode.isNullOrEmpty()) {
        // A non-empty country code from settings takes precedence over the country code argument,
        // which is used only when that value is null or empty.
        viewModel.countryCode = settingsCountryCode
      } else {
        args.getString(ARG_COUNTRY_CODE)?.let {
          viewModel.countryCode = it
        }
      }

      // A null or empty allowedVehicleCountries list leaves the current excludedCodes unchanged
      // rather than clearing it.
      settings?.allowedVehicleCountries?.let { flags ->
        if(flags.isNotEmpty()) {
          viewModel.excludedCodes = flags
        }
      }
    }
  }

  private val adapter = JurisdictionResultAdapter()
  val resultClicks = adapter.items

  private fun setupRecyclerView() {
    val lm = LinearLayoutManager(activity)
    binding.searchResults.layoutManager = lm
    binding.searchResults.adapter = adapter
  }

}
