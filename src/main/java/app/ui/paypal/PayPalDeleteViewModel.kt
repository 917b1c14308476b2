/*
 * Passes PayPal deletion straight to UserRepository and returns its LiveData of Resource for the
 * edit screen to observe.
 */
package app.ui.paypal

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.user.UserRepository

class PayPalDeleteViewModel(private val repository: UserRepository) : ViewModel() {

    fun deletePaypal(): LiveData<Resource<Unit>> {

        return repository.deletePayPal()
    }
}
