/*
 * Shows NotificationConfigs one at a time, in enqueue order, as overlays on the activity's content
 * view. enqueue only buffers configs after dropping recent duplicates. Display begins when resume
 * finds the queue non-empty and nothing showing. Each view's dismissal callback calls showNext, so
 * the chain runs until the queue drains and onEmpty fires. current holds the visible view so that
 * clear and cancel can animate it out.
 */
package notification

import android.app.Activity
import android.view.ViewGroup
import app.session.ui.applyStatusBarPadding
import java.util.LinkedList
import java.util.Queue
import java.util.WeakHashMap

class NotificationQueue(
    private val activity: Activity,
    private var onStart: (() -> Unit)? = null,
    private var onEmpty: (() -> Unit)? = null,
    private var dedupeWindow: Long = 2000L
) {
    private val queue: Queue<NotificationConfig> = LinkedList()
    private var current: NotificationView? = null

    // De-duplication: last time each config (keyed by its hash) was enqueued
    private val lastShown = WeakHashMap<String, Long>()

    private fun showNext() {
        val next = queue.poll()
        if (next == null) {
            current = null
            onEmpty?.invoke()
        } else {
            show(next)
        }
    }

    private fun show(config: NotificationConfig) {
        // showNext is passed as the view's onDismiss, so the next item appears only after this
        // one's exit animation ends.
        val view = NotificationView.create(activity, config) { showNext() }
        current = view
        val container = activity.findViewById<ViewGroup>(android.R.id.content)
        view.applyStatusBarPadding()
        container.addView(view)
    }

    fun clear() {
        queue.clear()
        current?.animateOut()
        current = null
        onEmpty?.invoke()
    }

    fun cancel(tag: String?) {
        if (tag != null) {
            queue.removeAll { it.tag == tag }
            if (current?.notificationTag == tag) current?.animateOut()
        } else {
            current?.animateOut()
        }
    }

    fun enqueue(vararg notifications: NotificationConfig): NotificationQueue {
        // De-duplicate recent notifications by equality (message + layoutRes) within a short window
        val now = System.currentTimeMillis()
        // With a 2000 ms window, equal configs enqueued at 0 and 1500 ms keep only the first, and
        // one at 2500 ms is accepted and resets the timestamp; a dropped duplicate does not
        // refresh it, and repeats within one call are dropped because their age is 0.
        val filtered = notifications.filter { new ->
            val key = new.hashCode().toString()
            val previous = lastShown[key]
            if (previous != null && now - previous <= dedupeWindow) {
                false
            } else {
                lastShown[key] = now
                true
            }
        }

        // Nothing is displayed here; callers still need resume to start an idle queue.
        queue.addAll(filtered)
        return this
    }

    fun resume() {
        if (queue.isNotEmpty() && current == null) {
            onStart?.invoke()
            showNext()
        }
    }
}
