/*
 * Loads a haptic pattern from a sonic asset and plays it on the device vibrator. prepare must
 * succeed before vibrate: it parses the asset through WaveformBuilder and stores the effect, which
 * vibrate later reads back. Both methods report through completion or error callbacks instead of
 * returning a value.
 */
package app.haptics

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import park.princeton.R
import sonic.asset.SonicAsset
import java.io.IOException

class HapticsManager(private val context: Context, private val sonicAsset: SonicAsset) {

    private val builder = WaveformBuilder(context)

    // Holds the prepared VibrationEffect.
    private var pendingEffect: Any? = null

    @SuppressLint("NewApi")
    fun vibrate(
        completion: () -> Unit,
        error: () -> Unit
    ) {
        val vibrator = (context.getSystemService(Vibrator::class.java) as? Vibrator)
        val effect = pendingEffect as? VibrationEffect
        // This also fails when prepare never succeeded. Below API 26 the builder yields no effect,
        // so this branch is always taken there.
        if (vibrator == null || effect == null) {
            return error()
        }

        try {
            vibrator.vibrate(effect)
            completion()
        } catch (e: Exception) {
            Log.e(TAG, context.resources.getString(R.string.error_vibrate, e.cause ?: "Unknown error"))
            error()
        }
    }

    fun prepare(
        completion: () -> Unit,
        error: () -> Unit
    ) {
        try {
            sonicAsset.getHapticsReader().use { reader ->
                val effect = builder.parse(reader)
                if (effect != null) {
                    // The effect is kept after vibrate, so one prepare allows repeated playback,
                    // and a later failed prepare leaves the earlier effect in place.
                    pendingEffect = effect
                    completion()
                } else {
                    Log.e(
                        TAG,
                        context.resources.getString(R.string.error_prepare_haptics_data)
                    )
                    error()
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, context.resources.getString(R.string.error_prepare_haptics_data, e.cause ?: "Unknown error"))
            error()
        }
    }

    companion object {
        private const val TAG = "HapticsManager"
    }
}
