/*
 * Shows a list of countries in a Conductor controller and hands the country the user picks back to
 * the controller that opened it. On each attach, onAttach reads the current country from the
 * "country" argument and calls setupViews. setupViews builds the adapter, forwards every adapter
 * selection to the view model and starts observing the common country codes and the country list.
 * The list resource's status drives the status view through its loading, loaded and error states.
 * When the view model's selectedCountry changes, countryObserver notifies the target controller,
 * logs the choice and pops this controller.
 */
package u9

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import com.bluelinelabs.conductor.Controller
import app.countries.CountryListAdapter
import app.databinding.CountryListBinding as ViewCountryListBinding
import app.events.Analytics
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.reObserve
import io.parking.core.ui.widgets.StatusViews
import io.parking.core.ui.widgets.StatusViews.ViewState
import park.princeton.R
import app.session.ui.addOptional
import app.binding.controllerViewBinding

/**
 * The target controller must implement CountrySelectedListener, because countryObserver casts it
 * to that type without a check.
 */
class CountrySelectController(args: Bundle) : PaymentController(args), StatusViews.RefreshHandler {

    /**
     * This class never assigns it, so it must be set before onAttach, where setupViews and
     * observeViewModel first read it.
     */
    lateinit var viewModel: CountrySelectViewModel

    companion object {
        /**
         * Stores the country under the "country" key that onAttach requires, and sets controller
         * as the target that countryObserver calls back.
         */
        fun newInstance(country: String, controller: Controller): CountrySelectController {
            val bundle = Bundle()
            bundle.putString("country", country)
            val countrySelectFragment = CountrySelectController(bundle)
            countrySelectFragment.targetController = controller
            return countrySelectFragment
        }
    }

    private var layoutManager: LinearLayoutManager? = null
    private val countryListBinding by controllerViewBinding(ViewCountryListBinding::bind)

    private lateinit var countryAdapter: CountryListAdapter
    private lateinit var countrySelected: String
    private var title = "select_country"

    /**
     * Runs from setupViews and again from onRefresh. getCountryCodes builds a new mapped LiveData
     * on every call, so each run observes fresh sources.
     */
    private fun observeViewModel() {
        viewModel.getCountryCodes().reObserve(this) {
            updateCountries(it)
        }
        viewModel.getCountries().reObserve(this) { installs ->
            handleCountriesResource(installs)
        }
    }

    /**
     * Settings with no common countries still give the adapter a list, since null becomes an empty
     * list.
     */
    private fun updateCountries(codes: List<String>?) {
        countryAdapter.setSelectedCodes(codes ?: emptyList())
    }

    /**
     * SUCCESS with null data shows an empty list in the loaded state. ERROR first clears the list,
     * then shows the error text; resources can be null while detached, so the message may be null.
     */
    private fun handleCountriesResource(resource: Resource<List<Jurisdiction>>) {
        when(resource.status) {
            Status.LOADING -> countryListBinding.companions.setState(ViewState.LOADING)
            Status.SUCCESS -> {
                countryAdapter.setJurisdictions(resource.data ?: emptyList())
                countryListBinding.companions.setState(ViewState.SUCCESS_LOAD)
            }
            Status.ERROR -> {
                countryAdapter.setJurisdictions(emptyList())
                countryListBinding.companions.setState(ViewState.ERROR)
                countryListBinding.companions.showError(resources?.getString(R.string.countries), null)
            }
        }
    }

    private fun setupViews(binding: ViewCountryListBinding) {
        // countrySelected must already be set: onAttach assigns it just before calling this.
        countryAdapter  = CountryListAdapter(activity as Activity, countrySelected)
        // The subscription goes into disposables, and each pick is pushed into the view model,
        // which posts it to selectedCountry.
        disposables.addOptional(countryAdapter.selections.subscribe { selected -> viewModel.selectCountry(selected) })
        observeViewModel()
        binding.recyclerView.adapter = countryAdapter
        binding.companions.refreshHandler = this
        binding.recyclerView.emptyView = binding.companions
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        // Returning insets with the system window insets consumed stops them from being passed on
        // to child views.
        binding.root.setOnApplyWindowInsetsListener { view, insets ->
            insets.consumeSystemWindowInsets()
        }

        // Hand the picked country to the target controller, log it and leave this screen
        viewModel.selectedCountry.reObserve(this, countryObserver)
    }

    // One observer instance, so observing again on each attach replaces it instead of adding one.
    private val countryObserver = Observer<String> { country ->
        (targetController as CountrySelectedListener).onCountrySelected(country)
        // This runs after the target has been notified and before the controller is popped, so the
        // adapter marks the new country while the list is still shown.
        countryAdapter.setSelectedIso(country)
        analytics.logEvent(
            "login_select_country", bundleOf(
                Pair("country_code", country)
            )
        )
        // Popping comes last, so the listener call and the analytics event both run before this
        // screen leaves the back stack.
        router.popCurrentController()
    }

    /**
     * The parameter is nullable, but countryObserver always passes a non-null String.
     */
    interface CountrySelectedListener {
        fun onCountrySelected(country: String?)
    }

    /**
     * The status view calls this because setupViews registers this controller as its
     * refreshHandler. It repeats the observation of both view model sources.
     */
    override fun onRefresh() {
        observeViewModel()
    }

    /**
     * Order matters: the toolbar is bound first, then the argument is read and checked, and only
     * then does setupViews use it. Every attach rebuilds the adapter and adds another selection
     * subscription.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val toolbar = countryListBinding.countryListToolbar
        bindToolbar(toolbar)
        countrySelected = args.getString("country") ?: throw IllegalArgumentException("Country key should not be null")
        setupViews(countryListBinding)
    }

    override val screenName: String get() = title

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_country_list, container, false)

    /**
     * Injects analytics after the base setup. countryObserver uses that analytics object when it
     * logs the selection.
     */
    override fun initPayments() {
        super.initPayments()
        Analytics.inject(this)
    }
}
