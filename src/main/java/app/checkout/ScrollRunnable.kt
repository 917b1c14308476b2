/*
 * Animates the time view's child when the scroll view can scroll in either direction; both
 * branches make the same call, so nothing happens only when the content fits without scrolling.
 */
package app.checkout

import androidx.core.widget.NestedScrollView
import io.parking.core.ui.widgets.time.TimeView

class ScrollRunnable(private val scrollView: NestedScrollView, private val timeView: TimeView): Runnable {
    override fun run() {
        if (scrollView.canScrollVertically(1)) {
            timeView.animateChildView()
        } else if (scrollView.canScrollVertically(-1)) {
            timeView.animateChildView()
        }
    }
}
