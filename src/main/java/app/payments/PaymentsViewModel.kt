/*
 * Holds one observable expanded flag, which has no value until first set.
 */
package app.payments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as LiveValue

class PaymentsViewModel : ViewModel() {

    val expanded = LiveValue<Boolean>()
}
