/*
 * Merges an SMS display rule, an app-review result, a timestamp and a visibility flag into one
 * PromptState stream. Any change in these sources re-runs updateState, which emits only once the
 * timestamp, SMS rule and review result are all non-null. The SMS preferences prompt takes
 * priority over the review prompt. Callers feed in the timestamp and visibility through setters
 * that also pass them on to the rule objects.
 */
package app.payment.confirm

import account.sms.SmsDisplayRules
import account.sms.YesDisplaySms
import app.review.AppReviewViewModel
import app.review.YesReview
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

class PromptViewModel(
    private val smsDisplayRules: SmsDisplayRules,
    private val appReviewRules: AppReviewViewModel
) {
    private val timestamp = MutableLiveData<Long>()
    private val visible = MutableLiveData<Boolean>()
    private val state = MediatorLiveData<PromptState>()

    init {
        observeSources()
    }

    private fun observeSources() {
        state.addSource(smsDisplayRules.smsRules) { updateState() }
        state.addSource(appReviewRules.getResults()) { updateState() }
        state.addSource(timestamp) { updateState() }
        // The visible value is not read in updateState, so a change in it only forces a new
        // evaluation.
        state.addSource(visible) { updateState() }
    }

    private fun updateState() {
        val time = timestamp.value
        val smsEffect = smsDisplayRules.smsRules.value
        val reviewResult = appReviewRules.getResults().value
        // Nothing is emitted until all three inputs are known.
        if (time != null && smsEffect != null && reviewResult != null) {
            // For example, YesDisplaySms together with YesReview still yields
            // DisplaySmsPreferences.
            state.value = when (smsEffect) {
                is YesDisplaySms -> {
                    DisplaySmsPreferences(time)
                }
                else -> {
                    when (reviewResult) {
                        is YesReview -> DisplayAppReview(reviewResult.userId)
                        else -> DisplayNothing()
                    }
                }
            }
        }
    }

    fun getState(): LiveData<PromptState> {
        return state
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp.value = timestamp
        // The review rules are asked for a result only after the timestamp is stored.
        appReviewRules.requestReview()
    }

    fun setVisible(visible: Boolean) {
        this.visible.value = visible
        smsDisplayRules.setVisible(visible)
    }
}
