package app.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.config.AppSettings
import app.config.AppSettingsRepository
import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository

/**
 * Exposes the terms documents and app settings streams for a terms screen, together with an
 * approval value.
 */
class TermsViewModel(
  appSettingsRepository: AppSettingsRepository,
  termsRepo: TermsAndConditionsRepository) : ViewModel() {

  /**
   * Both LiveData objects are obtained once at construction and kept for the lifetime of the
   * ViewModel.
   */
  val documents: LiveData<Resource<List<TermsAndConditions>>> = termsRepo.getDocuments()
  val appSettings: LiveData<Resource<AppSettings>> = appSettingsRepository.observeSettings(true)

  /**
   * Starts as null, which is distinct from an explicit false.
   */
  var approved = null as Boolean?
}
