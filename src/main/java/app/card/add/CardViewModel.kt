/*
 * Holds card state: it loads a card chosen by id and adds, updates and deletes cards through the
 * card repository. It also fetches an account key through the user repository. setCardId feeds
 * cardResource, and updateCard reads the card held there. Results return as LiveData, with loading
 * and errorCode as side channels.
 */
package app.card.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ResourceConfig
import io.parking.core.data.AbsentLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.user.UserRepository
import kotlinx.coroutines.launch
import timber.log.Timber

class CardViewModel(
  private val repository: CardRepository,
  private val preferences: ResourceConfig,
  private val userRepository: UserRepository
) : ViewModel() {

  val busy = false
  var ready = true
  val card = MutableLiveData<Card>()
  val errorCode = MutableLiveData<Int>()
  val accountKey = MutableLiveData<String>()

  private val cardId = MutableLiveData<Long>()

  /**
   * Reloads from the repository each time setCardId posts a new id; like any switchMap result, it
   * only computes while observed.
   */
  val cardResource: LiveData<Resource<Card>> = Transformations.switchMap(cardId) { loadCard(it) }
  val loading = MutableLiveData<Boolean>()

  init {
    loading.postValue(false)
  }

  private fun loadCard(id: Long?): LiveData<Resource<Card>> {
    return when {
      id == null -> AbsentLiveData.create()
      else -> repository.getCardById(id)
    }
  }

  /**
   * Sets loading true only for LOADING; any other status clears it, and the resource passes
   * through unchanged.
   */
  private fun updateLoading(resource: Resource<Card>): Resource<Card> {
    when (resource.status) {
      Status.LOADING -> loading.postValue(true)
      else -> loading.postValue(false)
    }
    return resource
  }

  fun deleteCard(id: Long): LiveData<Resource<Card>> {
    return repository.delete(id)
  }

  /**
   * Runs in viewModelScope, so it is cancelled when the view model is cleared; an error posts its
   * code, otherwise the account key is posted, possibly null.
   */
  fun getAuthAccountKey() = viewModelScope.launch {
    val resource = userRepository.getPCITokenAsync()
    if (resource.error != null) {
      Timber.e("${resource.error}: ${resource.message}")
      errorCode.postValue(resource.error!!.code)
    }
    else {
      accountKey.postValue(resource.data?.accountKey)
    }
  }

  fun setCardId(id: Long) {
    cardId.postValue(id)
  }

  fun addCard(
    cardNumber: String,
    expMonth: String?,
    expYear: Int,
    cvv: Int,
    name: String?,
    address: String?,
    postalCode: String?
  ): LiveData<Resource<Card>> {
    return Transformations.map(repository.addNew(
      cardNumber,
      expMonth,
      expYear,
      cvv,
      name,
      address,
      preferences.getPciRegion(),
      postalCode
    )) {
      updateLoading(it)
    }
  }

  fun updateCard(
    expMonth: Int?,
    expYear: Int?,
    name: String?,
    address: String?
  ): LiveData<Resource<Card>> {
    return when {
      // cardResource.value has data only after a card has loaded while cardResource was observed;
      // otherwise the absent LiveData is returned and no update is requested.
      cardResource.value?.data != null -> {
        repository.update(cardResource.value!!.data!!.id, expMonth, expYear, name, address)
      }
      else -> AbsentLiveData.create()
    }
  }
}
