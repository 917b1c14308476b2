package app.payment.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.zone.Zone

/**
 * Holds the current zone, space and vehicle choice; fields are plain vars, so only loadingState
 * can be observed.
 */
class ParkingSelectionViewModel : ViewModel() {
    var zone: Zone? = null
    var space: Space? = null
    var vehicle: Vehicle? = null
    /**
     * Nullable, so null stands apart from an explicit false.
     */
    var hasSelection: Boolean? = null
    var loadingState = MutableLiveData<Boolean>()
    /** Set when a wallet bought during checkout could not be paid for. */
    val walletPurchaseFailed = MutableLiveData<Boolean>()
}
