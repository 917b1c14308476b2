/*
 * Wraps the repository's PayPal token request and mirrors its progress into isLoading, which
 * starts false. The map callback posts true while the resource is LOADING and false for any other
 * status, then passes the resource on unchanged; it runs only while the returned LiveData is
 * observed.
 */
package app.wallet.paypal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.PayPalToken
import io.parking.core.data.user.UserRepository
import javax.inject.Inject

class PayPalViewModel @Inject constructor(private val repository: UserRepository) : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()

    init {
        isLoading.postValue(false)
    }

    fun getPayPalToken(): LiveData<Resource<PayPalToken>> =
        Transformations.map(repository.getPayPalToken()) {
            when (it.status) {
                Status.LOADING -> isLoading.postValue(true)
                else -> isLoading.postValue(false)
            }
            it
        }
}
