/*
 * Loads countries, keeps the allowed codes and moves the preferred country and US to the front,
 * then matches a query against countries and their subdivisions and posts the matches to
 * filteredResults. excludedCodes and countryCode are read when a load is mapped, so later changes
 * wait for the next emission. Searching needs setJurisdictions first; until then each query posts
 * an empty list.
 */
package ralvomex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.jurisdiction.JurisdictionRepository

class RalvoMexViewModel(
  jurisdictionRepo: JurisdictionRepository,
  val appSettingsRepository: AppSettingsRepository
) : ViewModel() {

  val jurisdictionsLiveData: LiveData<Resource<List<Jurisdiction>>> =
    Transformations.map(jurisdictionRepo.loadCountries()) { mapJurisdictionResource(it) }

  private var jurisdictions: List<Jurisdiction>? = null
  private var searchText = ""

  private fun mapJurisdictionResource(resource: Resource<List<Jurisdiction>>?): Resource<List<Jurisdiction>>? {
    return resource?.run {
      // A resource without data keeps its status, message and error, with no data.
      Resource(
        status = status,
        data = data?.let { jurisdictionList -> filterAndSort(jurisdictionList) },
        message = message,
        error = error
      )
    }
  }

  private fun filterAndSort(list: List<Jurisdiction>): List<Jurisdiction> {
    if (list.isEmpty()) {
      return list
    }

    val defaultCountryCode = "US"
    val mutable = list.toMutableList()

    // keep only the countries the settings allow (remote config allowed_vehicle_countries)
    if (excludedCodes.isNotEmpty() && excludedCodes.any { it.isNotEmpty() }) {
      // excludedCodes acts as the codes to keep: each country whose code is absent is removed, but
      // only when some entry is non-empty.
      mutable.removeAll { it.code !in excludedCodes }
    }

    if (countryCode.isNotEmpty()) {
      // Ranks countryCode first, US second and leaves the rest equal, so the stable sort keeps
      // their order; countryCode "CA" turns [FR, US, CA] into [CA, US, FR].
      mutable.sortWith(Comparator { lhs, rhs ->
        if (lhs.code == countryCode) {
          -1
        } else if (rhs.code == countryCode) {
          1
        } else if (lhs.code == defaultCountryCode) {
          -1
        } else if (rhs.code == defaultCountryCode) {
          1
        } else {
          0
        }
      })
    }
    return mutable
  }

  val filteredResults = MutableLiveData<List<JurisdictionResult>>()
  var excludedCodes: List<String> = listOf()
  var countryCode: String = "US"

  fun clearResults() {
    filteredResults.postValue(listOf())
  }

  fun setJurisdictions(list: List<Jurisdiction>?) {
    jurisdictions = list
  }

  fun search(searchString: String, list: List<Jurisdiction>?) {
    if (list == null) {
      clearResults()
      return
    }

    val results = mutableListOf<JurisdictionResult>()

    list.forEach { jurisdiction ->
      val main = jurisdiction.code

      val subdivisions = jurisdiction.subdivisions
      // A country with subdivisions is replaced by them, each carrying the country code as parent;
      // without subdivisions it becomes one result with no parent.
      val options = if (subdivisions == null) {
        // There aren't any subdivisions just create search result from the main
        listOf(JurisdictionResult(jurisdiction.name, jurisdiction.code, null))
      } else {
        subdivisions.map {
          // Subdivision codes are like US-CA, so take the second value as the keyword
          val tokens = it.code.split("-")
          // A code without a dash, such as "CA", gives an empty keyword.
          val keyword = if (tokens.size > 1) tokens[1] else ""

          JurisdictionResult(it.name, keyword, main)
        }
      }

      results.addAll(options)
    }

    val validMatches = mutableListOf<JurisdictionResult>()
    results.forEach {
      // Case-insensitive substring test on the toString text, so the query can match name, keyword
      // or parent code; an empty query matches all.
      if(it.toString().contains(searchString, true)) {
        validMatches.add(it)
      }
    }

    val matchResults: List<JurisdictionResult> = validMatches

    filteredResults.postValue(matchResults)
  }

  /**
   * Run our search; results are cleared while the jurisdictions haven't been loaded yet
   */
  fun updateQuery(value: String) {
    searchText = value
    search(value, jurisdictions)
  }
}
