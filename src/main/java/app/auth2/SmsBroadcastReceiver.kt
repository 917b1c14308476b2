/*
 * Relays the SMS Retriever result within the process. The status extra is read, and only a success
 * status leads to a local broadcast of the message text.
 */
package app.auth2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Hands the message the SMS Retriever found on to EnterCodeFragment's local receiver; any status
 * other than success passes nothing on.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            // The as? cast gives null for an absent or non-Status extra, and null then fails the
            // success check.
            val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
            if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                // The action and extra names are what the local receiver matches on, so both sides
                // must use the same strings.
                val autofill = Intent("INTENT_ACTION_SMS_AUTOFILL")
                    .putExtra("INTENT_EXTRA_SMS_MESSAGE", intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE))
                LocalBroadcastManager.getInstance(context).sendBroadcast(autofill)
            }
        }
    }
}
