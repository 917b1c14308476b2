/*
 * Shows a list of languages and stores the one the user picks. When the view is bound, it wires
 * the toolbar back button and builds the list. The adapter's initial choice comes from
 * languageViewModel, or from getLocale when nothing is stored. Its entries come from the enabled
 * locales of the observed app settings. Each selection from the adapter is written back to
 * languageViewModel, and then the hosting activity is recreated. languageViewModel is lateinit, so
 * it must be assigned before onViewBound runs.
 */
package ui.language

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.databinding.LanguageListBinding as ViewLanguageSelectionBinding
import app.databinding.ToolbarBackBinding as ViewToolbarBackBinding
import app.dialog.getLocale
import app.events.Analytics
import app.session.ui.addOptional
import adapters.LanguageAdapter
import park.princeton.R

class LanguageSelectionController: PaymentController() {

    override val screenName =  "select_language"

    val viewLanguageSelectionBinding: ViewLanguageSelectionBinding by controllerViewBinding(ViewLanguageSelectionBinding::bind)
    val viewToolbarBackBinding: ViewToolbarBackBinding get() = viewLanguageSelectionBinding.toolbar

    private lateinit var languageAdapter: LanguageAdapter

    lateinit var languageViewModel: LanguageViewModel


    /**
     * Builds a new adapter and subscription on every call, so calling it more than once per view
     * would add duplicate subscriptions.
     */
    private fun createLanguageAdapter(language: String): LanguageAdapter {
        languageAdapter = LanguageAdapter(activity as Activity)
        languageAdapter.setSelectedLanguage(language)

        // This controller is the lifecycle owner. A response without data leaves the list as it
        // is.
        languageViewModel.languages.observe(this, Observer { response ->
            response?.data?.let {
                languageAdapter.setLanguages(it.enabledLocales)
            }
        })
        disposables.addOptional(languageAdapter.selections()
            .subscribe {

                languageViewModel.selectedLanguage=it
                // The language is saved before the activity is recreated, so the rebuilt screens
                // read the new value.
                router.activity?.recreate()
            })
        return languageAdapter
    }

    private fun getSelectedLanguage():String {
        val lang = languageViewModel.selectedLanguage
        // When applicationContext is null, the block is skipped and the stored value is returned,
        // even if it is empty.
        applicationContext?.apply {
            if (lang=="") {
                // No language selected, fall back to the device locale
                return getLocale(this).language
            }
        }
        return lang
    }
    private fun setupLanguageList(root: View) {
        val layoutManager = LinearLayoutManager(activity)
        // The choice is read before the adapter exists, so the highlighted row is set before any
        // languages arrive.
        val selectedLanuage = getSelectedLanguage()
        with(viewLanguageSelectionBinding.languageList) {
            adapter = createLanguageAdapter(selectedLanuage)
            setLayoutManager(layoutManager)
        }
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        viewToolbarBackBinding.backButton.setOnClickListener { popCurrentController() }

        setupLanguageList(view)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View =
        inflater.inflate(R.layout.view_language_selection, container, false)

    override fun initPayments() {
      super.initPayments()
      Analytics.inject(this)
    }
}
