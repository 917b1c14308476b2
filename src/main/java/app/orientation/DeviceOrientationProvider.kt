/*
 * Maps the application's current Android configuration orientation onto the two-value Orientation
 * enum, reading it again on every call.
 */
package app.orientation

import android.app.Application
import android.content.res.Configuration

class DeviceOrientationProvider(private val context: Application):
    OrientationProvider {
    override fun currentOrientation(): Orientation {
        // Current orientation from the application's configuration.
        val displayOrientation = context.resources.configuration.orientation

        // Any other code, such as undefined, throws instead of being mapped.
        return when (displayOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> Orientation.PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.LANDSCAPE
            else -> throw IllegalStateException("Unknown android orientation code (= $displayOrientation)")
        }
    }
}
