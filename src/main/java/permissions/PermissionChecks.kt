package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks shared by the screens that read the device location.
 */
object PermissionChecks {

    /**
     * True when either the fine or the coarse location permission is granted; false without a
     * context.
     */
    fun hasLocationPermission(context: Context?): Boolean =
        context != null && (isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION))

    /**
     * Anything other than PERMISSION_GRANTED, including a denied permission, counts as false.
     */
    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Top-level form of [PermissionChecks.hasLocationPermission].
 */
fun hasLocationPermission(context: Context?): Boolean = PermissionChecks.hasLocationPermission(context)
