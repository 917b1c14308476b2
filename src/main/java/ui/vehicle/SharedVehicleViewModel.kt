/*
 * Holds a one-shot loading event and an optional selected vehicle id.
 */
package ui.vehicle

import androidx.lifecycle.ViewModel
import app.dialog.SingleLiveEvent as EventLiveData

class SharedVehicleViewModel: ViewModel() {
    val loadingState = EventLiveData<Boolean>()
    var selectedVehicleId: Long? = null
}
