/*
 * Backs a vehicle add/edit screen. Countries and app settings load at construction, and selection
 * holds the chosen jurisdiction. A save creates or updates the vehicle through the repository, and
 * each save result passes through handleStatus. handleStatus publishes progress and failures to
 * the separate loading and errorType LiveData, which the screen observes alongside the returned
 * result. selectJurisdiction turns stored codes back into a selection, but only once the country
 * list has loaded.
 */
package app.vehicle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.jurisdiction.Jurisdiction
import io.parking.core.data.jurisdiction.JurisdictionRepository
import io.parking.core.data.jurisdiction.Subdivision
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.vehicle.VehicleRepository
import ralvomex.JurisdictionResult

class VehicleViewModel(
    repository: VehicleRepository,
    jurisdictionRepo: JurisdictionRepository,
    appSettingsRepository: AppSettingsRepository
) : ViewModel() {

    private val vehicleRepository = repository

    /**
     * postValue delivers false asynchronously, so the value reads null until the main thread
     * handles it.
     */
    private val loading = MutableLiveData<Boolean>().apply { postValue(false) }

    fun getLoading(): MutableLiveData<Boolean> = loading
    private var errorType = MutableLiveData<ErrorType>()

    enum class ErrorType {
        NONE, SERVER
    }

    private var selection = MutableLiveData<JurisdictionResult>()

    private var jurisdictions: LiveData<Resource<List<Jurisdiction>>> = jurisdictionRepo.loadCountries()

    private val settings: LiveData<Resource<AppSettings>> = appSettingsRepository.observeSettings(true)

    /**
     * A plain field rather than LiveData. Null means no save outcome has been recorded.
     */
    private var saveSucceeded: Boolean? = null

    fun getSaveSucceeded(): Boolean? {
        return saveSucceeded
    }

    fun setSaveSucceeded(value: Boolean?) {
        this.saveSucceeded = value
    }

    fun getSettings(): LiveData<Resource<AppSettings>> {
        return settings
    }

    fun getJurisdictions(): LiveData<Resource<List<Jurisdiction>>> {
        return jurisdictions
    }

    private fun findJurisdiction(code: String?): Jurisdiction? {
        // Reads only the current value, so it returns null until loadCountries has delivered data.
        return jurisdictions.value?.data?.firstOrNull { j -> j.code == code }
    }

    private fun findSubdivision(code: String?, jurisdiction: Jurisdiction?): Subdivision? {
        if (code == null) return null
        return jurisdiction?.subdivisions?.firstOrNull { s ->
            val sub = s.code.split("-")
            // Compares against the part after the first dash: "US-CA" gives "CA". A code with no
            // dash gives an empty string.
            val scode = if (1 <= sub.lastIndex) sub[1] else ""
            code == scode
        }
    }

    fun setSelection(result: JurisdictionResult) {
        selection.value = result
    }

    fun getSelection(): MutableLiveData<JurisdictionResult> = selection

    fun getErrorType() = errorType

    fun saveVehicle(
        vehicleName: String?,
        licensePlateNumber: String,
        id: Long?
    ): LiveData<Resource<Vehicle>> {

        // Prefers qualifiedCode, then displayName, and saves an empty code when nothing is
        // selected.
        val code = (selection.value?.qualifiedCode ?: selection.value?.displayName) ?: ""

        val result = if (id != null) {
            vehicleRepository.update(id, code, licensePlateNumber, vehicleName)
        } else {
            vehicleRepository.addNew(code, licensePlateNumber, vehicleName)
        }

        // handleStatus runs only while the mapped LiveData is observed, so loading and errorType
        // change only for an observed save.
        return Transformations.map(result) { r -> handleStatus(r) }
    }

    private fun handleStatus(resource: Resource<Vehicle>): Resource<Vehicle> {
        when (resource.status) {
            Status.LOADING -> loading.postValue(true)
            Status.ERROR -> {
                loading.postValue(false)
                val code = resource.error?.code ?: 0
                // The range is inclusive, so 404 and 500 both set SERVER. A missing error code
                // becomes 0 and, like any code outside the range, leaves errorType unchanged.
                val isClientError = code in 400..500
                if (isClientError) {
                    errorType.postValue(ErrorType.SERVER)
                }
            }
            else -> {
                // Any status other than LOADING or ERROR clears both loading and the error type.
                loading.postValue(false)
                errorType.postValue(ErrorType.NONE)
            }
        }
        return resource
    }

    fun getVehicle(id: Long): LiveData<Resource<Vehicle>> = vehicleRepository.get(id)

    fun selectJurisdiction(jurisdictionCode: String?, subdivisionCode: String?) {
        val jurisdiction = findJurisdiction(jurisdictionCode)
        val sub = findSubdivision(subdivisionCode, jurisdiction)
        // A subdivision match wins and stores the given subdivision code. Otherwise the country
        // alone is selected, and if neither is found the selection stays as it was.
        if (sub != null && subdivisionCode != null) {
            setSelection(
                JurisdictionResult(
                    first = sub.name,
                    second = subdivisionCode,
                    code = jurisdictionCode
                )
            )
        } else if (jurisdiction != null) {
            setSelection(
                JurisdictionResult(
                    first = jurisdiction.name,
                    second = jurisdiction.code,
                    code = null
                )
            )
        }
    }

    fun deleteVehicle(id: Long): LiveData<Resource<Vehicle>> = vehicleRepository.delete(id)
}
