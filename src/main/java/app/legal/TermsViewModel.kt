/*
 * Chooses which legal-document screen to show and passes document reads and writes to the terms
 * repository. The init block picks the first screen from the stored terms flag and configuration,
 * and screenState carries that choice to observers. The two show methods switch the screen later.
 * addDefaultDocuments fills the in-memory documentList with local placeholder entries built from
 * string resources, kept apart from the repository data.
 */
package app.legal

import android.content.SharedPreferences
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.ClockUtils
import app.binding.DispatcherProvider
import app.binding.PreferencesStore
import app.config.ResourceConfig
import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import kotlinx.coroutines.launch
import park.princeton.R

class TermsViewModel(
    private val termsRepository: TermsAndConditionsRepository,
    private val coroutineContextProvider: DispatcherProvider,
    var sharedPreferences: SharedPreferences,
    val preferences: ResourceConfig
) : ViewModel() {

    /**
     * Only addDefaultDocuments appends here. Each call adds two more entries and nothing checks
     * for duplicates.
     */
    var documentList: MutableList<TermsAndConditions> = mutableListOf()

    data class DocumentAcceptViewState(
        val screen: DocumentScreen = DocumentScreen.DEFAULT_DOCUMENTS_SCREEN,
        val changeScene: Boolean = true
    )

    val screenState = MutableLiveData<DocumentAcceptViewState>()
    /**
     * Holds the last value passed to setViewState. The show methods change screenState without
     * updating it.
     */
    private var viewState: DocumentAcceptViewState = DocumentAcceptViewState()

    /**
     * Both flags are read once at construction. They must stay declared above init, because Kotlin
     * runs initializers in declaration order and init reads them. privacyPolicyAccepted comes from
     * the skip-privacy-policy configuration flag, not from a stored acceptance.
     */
    val termsAccepted: Boolean = PreferencesStore(sharedPreferences).isTermsAndConditionsApproved
    val privacyPolicyAccepted: Boolean = preferences.isSkipPrivacyPolicyScreen()

    init {
        // Pick the first document screen from the stored acceptance state
        val s: DocumentScreen = if (preferences.isUseSeparateTermsAndPolicyScreens()) {
            // Example: with separate screens, terms accepted and the policy not skipped, the
            // policy screen comes first. Every other combination starts on terms.
            if (termsAccepted && privacyPolicyAccepted.not()) {
                DocumentScreen.PRIVACY_POLICY_SCREEN
            } else {
                DocumentScreen.TERMS_AND_CONDITIONS_SCREEN
            }
        } else {
            DocumentScreen.DEFAULT_DOCUMENTS_SCREEN
        }
        setViewState(DocumentAcceptViewState(screen = s, changeScene = true))
    }

    /**
     * Assigns the LiveData through setValue, so callers must be on the main thread.
     */
    private fun setViewState(value: DocumentAcceptViewState) {
        viewState = value
        screenState.value = value
    }

    fun showTermsScreen() {
        val s: DocumentScreen = DocumentScreen.TERMS_AND_CONDITIONS_SCREEN
        // Keeps changeScene from the current state. If nothing was published yet, the value stays
        // null.
        screenState.value = screenState.value?.copy(screen = s)
    }

    fun showPrivacyPolicy() {
        val s: DocumentScreen = DocumentScreen.PRIVACY_POLICY_SCREEN
        screenState.value = screenState.value?.copy(screen = s)
    }

    fun addDefaultDocuments(view: View) {
        val terms: String = view.resources.getString(R.string.terms_and_conditions)
        // Placeholder entries have empty ids and version 0.0 and are stamped with the current time
        // in epoch seconds.
        val updatedDate: Long = ClockUtils.now().toEpochSecond()
        documentList.add(
            TermsAndConditions(
                environment = "",
                source = "",
                type = "Terms of Service",
                id = "",
                major = 0L,
                minor = 0L,
                title = terms,
                updated = updatedDate
            )
        )
        val policy: String = view.resources.getString(R.string.privacy_policy)
        val policyDate: Long = ClockUtils.now().toEpochSecond()
        documentList.add(
            TermsAndConditions(
                environment = "",
                source = "",
                type = "Privacy Policy",
                id = "",
                major = 0L,
                minor = 0L,
                title = policy,
                updated = policyDate
            )
        )
    }

    fun observeDocuments() = termsRepository.getDocuments()

    fun observeUnacceptedDocuments() = termsRepository.getUnacceptedDocuments()

    fun insertUnacceptedDocuments(unacceptedDocs: List<TermsAndConditions>) =
        viewModelScope.launch(coroutineContextProvider.io) {
            termsRepository.insertUnacceptedDocuments(unacceptedDocs)
        }

    fun acceptDocuments(docs: List<String>) = termsRepository.acceptDocs(docs)

}
