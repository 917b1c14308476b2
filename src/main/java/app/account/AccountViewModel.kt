/*
 * Hands the account screen its settings resource and keeps the resources flag, which stays null
 * until a successful settings result sets it.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import javax.inject.Inject

class AccountViewModel @Inject constructor(private val settingsRepository: AppSettingsRepository) : ViewModel() {
    var resourcesEnabled: Boolean? = null
    fun getSettingsResource(): LiveData<Resource<AppSettings>> {
        return settingsRepository.observeSettings(true)
    }
}
