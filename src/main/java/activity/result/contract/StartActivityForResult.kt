/*
 * Launches an Intent built by the caller unchanged and wraps the returned code and data Intent in
 * an ActivityResult.
 */
package activity.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityForResult : ActivityResultContract<Intent, ActivityResult>() {
    companion object {
    }

    override fun createIntent(context: Context, input: Intent): Intent {
        // The caller's own Intent object is what gets launched.
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
