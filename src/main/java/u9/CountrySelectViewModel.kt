/*
 * Supplies the country picker's data: the country list from JurisdictionRepository, the common
 * country codes mapped from the app settings, and the user's pick, which the adapter subscription
 * writes through selectCountry.
 */
package u9

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.jurisdiction.JurisdictionRepository

class CountrySelectViewModel(private val jurisdictionRepo: JurisdictionRepository,
                             private val settingsRepo: AppSettingsRepository) : ViewModel() {

    /**
     * selectCountry writes here with postValue, so it can be called from any thread. If several
     * posts happen before dispatch, only the last one is delivered.
     */
    val selectedCountry = MutableLiveData<String>()

    /**
     * Returns an empty list when the resource, its data or its commonCountries is null.
     */
    private fun extractCountryCodes(resource: Resource<AppSettings>?): List<String> {
        return resource?.data?.commonCountries ?: mutableListOf()
    }

    fun selectCountry(countryISO: String) {
        selectedCountry.postValue(countryISO)
    }

    /**
     * Each call wraps the settings LiveData in a new mapped LiveData.
     */
    fun getCountryCodes(): LiveData<List<String>> {
        return Transformations.map(settingsRepo.observeSettings()) { extractCountryCodes(it) }
    }

    fun getCountries(): LiveData<Resource<List<Jurisdiction>>> {
        return jurisdictionRepo.loadCountries()
    }
}
