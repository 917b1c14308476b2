/*
 * Exposes app settings as LiveData from the repository's observeSettings(true), and the resources
 * screen reads its in-app links.
 */
package app.resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource

class ResourcesViewModel(settingsRepo: AppSettingsRepository) : ViewModel() {
  val resources: LiveData<Resource<AppSettings>> = settingsRepo.observeSettings(true)
}
