/*
 * Handles the result of a last-known-location lookup. A cached location goes straight to
 * applyLocation with the picker. A null result starts a one-off current-location request whose
 * result goes to LocationResultCallback. The class implements the function type so it can be
 * passed as a method reference to a task success listener.
 */
package app.entry

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import io.parking.core.ui.widgets.picker.zone.ZonePicker
import app.parking.viewmodel.ParkingScreen

internal class LastLocationCallback(
    private val screen: ParkingScreen,
    private val client: FusedLocationProviderClient,
    private val picker: ZonePicker?,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        onLocationResult(location)
    }

    fun onLocationResult(location: Location?) {
        if (location == null) {
            // No cached location, ask for a fresh one
            val cancellationTokenSource = CancellationTokenSource()
            // Balanced-power priority is used for this fresh fix, and the picker is forwarded so
            // the eventual result updates the same widget.
            client.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cancellationTokenSource.token)
                .addOnSuccessListener(LocationResultCallback(screen, picker)::invoke)
        } else {
            screen.applyLocation(location, picker)
        }
    }
}
