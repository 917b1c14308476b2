/*
 * Holds the repository's vehicle LiveData. refresh replaces it with a new getAll result, so
 * observers must subscribe again.
 */
package ui.vehicle

import androidx.lifecycle.ViewModel
import io.parking.core.data.vehicle.VehicleRepository

class VehicleListViewModel(
    private val repository: VehicleRepository
) : ViewModel() {

    var vehicles              = repository.getAll()
        private set

    fun refresh()  {
        vehicles = repository.getAll()
    }
}
