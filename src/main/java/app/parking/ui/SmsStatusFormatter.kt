/*
 * Turns the receipt and reminder SMS preferences of UserSettings into one status label supplied by
 * SmsContextHelper.
 */
package app.parking.ui

import io.parking.core.data.user.UserSettings
import io.parking.core.data.user.isDisabled
import io.parking.core.data.user.isEnabled
import io.parking.core.data.user.isNeverSet

class SmsStatusFormatter(private val smsContextHelper: SmsContextHelper) {
    private fun isBothEnabled(settings: UserSettings): Boolean {
        return settings.smsReceiptPrefs.isEnabled && settings.smsReminderPrefs.isEnabled
    }

    private fun areAllDisabled(settings: UserSettings): Boolean {
        return (settings.smsReceiptPrefs.isDisabled || settings.smsReceiptPrefs.isNeverSet) &&
            (settings.smsReminderPrefs.isDisabled || settings.smsReminderPrefs.isNeverSet)
    }

    private fun isMixed(settings: UserSettings): Boolean {
        return settings.smsReceiptPrefs.isEnabled xor settings.smsReminderPrefs.isEnabled
    }

    fun getSmsStatusText(settings: UserSettings): String {
        // Order matters: all-off is checked first, then exactly one enabled (xor), then both; for
        // example, receipts enabled with reminders never set gives the half-on label. The empty
        // string comes back only when neither is enabled yet one is neither disabled nor never
        // set.
        return when {
            areAllDisabled(settings) -> {
                smsContextHelper.getOffLabel()
            }
            isMixed(settings) -> {
                smsContextHelper.getHalfOnLabel()
            }
            isBothEnabled(settings) -> {
                smsContextHelper.getOnLabel()
            }
            else -> ""
        }
    }
}
