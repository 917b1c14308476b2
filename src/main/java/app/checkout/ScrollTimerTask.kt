/*
 * Runs on the Timer's background thread and posts a ScrollRunnable to the activity's UI thread; if
 * the controller has no activity when it fires, nothing runs.
 */
package app.checkout

import androidx.core.widget.NestedScrollView
import app.payment.confirm.ConfirmPaymentController
import io.parking.core.ui.widgets.time.TimeView
import java.util.TimerTask

class ScrollTimerTask(private val controller: ConfirmPaymentController, private val scrollView : NestedScrollView, private val timeView: TimeView ): TimerTask() {
    override fun run() {
        controller.activity?.runOnUiThread(ScrollRunnable(scrollView, timeView))
    }
}
