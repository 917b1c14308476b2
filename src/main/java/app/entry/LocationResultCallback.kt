/*
 * Forwards a current-location result to applyLocation unchanged, null included; a null result
 * disables the picker's location and skips the view-model's setLocation.
 */
package app.entry

import android.location.Location
import io.parking.core.ui.widgets.picker.zone.ZonePicker
import app.parking.viewmodel.ParkingScreen

internal class LocationResultCallback(
    private val screen: ParkingScreen,
    private val picker: ZonePicker?,
) : (Location?) -> Unit {
    override fun invoke(location: Location?) {
        onLocation(location)
    }

    fun onLocation(location: Location?) {
        screen.applyLocation(location, picker)
    }
}
