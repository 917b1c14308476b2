package u9

import androidx.lifecycle.ViewModel
import app.dialog.SingleLiveEvent as EventLiveData

/**
 * Holds the country picked in CountrySelectFragment, shared within one activity's scope.
 */
class SharedCountryViewModel : ViewModel() {

    val selectedCountry = EventLiveData<String>()

    /**
     * Assigning value directly means this must be called on the main thread.
     */
    fun selectCountry(countrySelected: String) {
        selectedCountry.value = countrySelected
    }


}
