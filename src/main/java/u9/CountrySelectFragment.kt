/*
 * Shows the same country picker as a fragment and reports the pick to the activity through an
 * activity-scoped SharedCountryViewModel. onCreate reads the COUNTRY_SELECTED_KEY argument and
 * gets the shared model. onCreateView inflates the binding, onViewCreated wires the list and
 * toolbar, and onDestroyView drops the binding. When the view model's selectedCountry changes, a
 * non-null country goes to the shared model. The choice is then logged, and the fragment tagged
 * "COUNTRY_SELECTED_FRAGMENT" is removed. The toolbar's close button removes that same tagged
 * fragment. The binding!! uses hold only between onCreateView and onDestroyView.
 */
package u9

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ToolbarController
import com.google.android.material.appbar.MaterialToolbar
import app.countries.CountryListAdapter
import databinding.ViewCountryListBinding
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.reObserve
import io.parking.core.ui.widgets.StatusViews
import io.parking.core.ui.widgets.StatusViews.ViewState
import park.princeton.R
import session.addOptional

class CountrySelectFragment : ToolbarController(), StatusViews.RefreshHandler {

    /**
     * Non-null only while the view exists: onCreateView assigns it and onDestroyView sets it back
     * to null.
     */
    private var binding: ViewCountryListBinding? = null
    lateinit var viewModel: CountrySelectViewModel
    /**
     * Comes from the activity's ViewModelProvider, so other users of the same activity get this
     * same instance and can see the pick.
     */
    private lateinit var countrySelectedSharedViewModel: SharedCountryViewModel

    companion object {
        /**
         * The country is stored under "COUNTRY_SELECTED_KEY", the key onCreate reads back.
         */
        fun newInstance(country: String): CountrySelectFragment {
            val countrySelectFragment = CountrySelectFragment()
            val args = Bundle()
            args.putString("COUNTRY_SELECTED_KEY", country)
            countrySelectFragment.arguments = args
            return countrySelectFragment
        }
    }

    private var layoutManager: LinearLayoutManager? = null

    private lateinit var countryAdapter: CountryListAdapter
    /**
     * Assigned in onCreate only when the argument is present. Without it, the lateinit stays unset
     * and setupViews throws when it reads it.
     */
    private lateinit var countrySelected: String

    private fun observeViewModel() {
        viewModel.getCountryCodes().reObserve(this) {
            updateCountries(it)
        }
        viewModel.getCountries().reObserve(this) { installs ->
            handleCountriesResource(installs)
        }

    }

    private fun updateCountries(codes: List<String>?) {
        countryAdapter.setSelectedCodes(codes ?: emptyList())
    }

    /**
     * A null resource is ignored. Any other status writes to the binding, so this must only run
     * while the view exists.
     */
    private fun handleCountriesResource(resource: Resource<List<Jurisdiction>>?) {
        if (resource == null) return

        when(resource.status) {
            Status.LOADING -> binding!!.companions.setState(ViewState.LOADING)
            Status.SUCCESS -> {
                countryAdapter.setJurisdictions(resource.data ?: emptyList())
                binding!!.companions.setState(ViewState.SUCCESS_LOAD)
            }
            Status.ERROR -> {
                countryAdapter.setJurisdictions(emptyList())
                binding!!.companions.setState(ViewState.ERROR)
                binding!!.companions.showError(resources.getString(R.string.countries), null)
            }
        }
    }

    /**
     * Looks the fragment up by tag instead of using this instance. If there is no activity, or no
     * fragment has that tag, nothing happens.
     */
    private fun removeSelectedFragment() {
        val fragmentManager = activity?.supportFragmentManager
        val currentFragment = activity?.supportFragmentManager?.findFragmentByTag("COUNTRY_SELECTED_FRAGMENT")
        if (fragmentManager != null && currentFragment != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.n(currentFragment)
            fragmentTransaction.g()
        }
    }

    private fun setupViews(binding: ViewCountryListBinding) {
        countryAdapter  = CountryListAdapter(activity as Activity, countrySelected)
        // Each adapter selection goes to the view model, and the subscription is kept in
        // disposables.
        addOptional(disposables, countryAdapter.selectionEvents.subscribe { selected -> viewModel.selectCountry(selected) })
        observeViewModel()
        binding.recyclerView.adapter = countryAdapter
        binding.companions.refreshHandler = this
        binding.recyclerView.emptyView = binding.companions
        layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager

        // Share the picked country with the activity, log it and close this fragment
        viewModel.selectedCountry.observe(viewLifecycleOwner, Observer<String?> { country ->
            if (country != null) {
                countrySelectedSharedViewModel.selectCountry(country)
                countryAdapter.setSelectedIso(country)
            }
            // Logging and removal run even when country is null; only the shared model and the
            // adapter are skipped.
            tracker.logEvent(
                "login_select_country", bundleOf(
                    Pair("country_code", country)
                )
            )
            removeSelectedFragment()
        })
    }

    /**
     * The status view calls this because setupViews sets this fragment as its refreshHandler.
     */
    override fun onRefresh() {
        observeViewModel()
    }

    /**
     * After the base class clears the menu, the navigation button shows a close icon and removes
     * the tagged fragment.
     */
    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        val cancelAction = ContextCompat.getDrawable(activity as Context, R.drawable.ic_close)
        toolbar.setNavigationOnClickListener { removeSelectedFragment() }
        toolbar.navigationIcon = cancelAction
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { bundle ->
            bundle.getString("COUNTRY_SELECTED_KEY")?.also {
                countrySelected = it
            }
        }

        // Throws if the fragment has no activity, because the shared model must be scoped to the
        // activity.
        countrySelectedSharedViewModel = activity?.let {
            ViewModelProvider(it).get(SharedCountryViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedViewState: Bundle?): View {
        binding = ViewCountryListBinding.inflate(inflater, group, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is non-null here because onCreateView has just assigned it. The list is wired
        // before the toolbar is set up.
        setupViews(binding!!)
        val toolbar = binding!!.countryListToolbar
        setupToolbar(toolbar, true)
    }



}
