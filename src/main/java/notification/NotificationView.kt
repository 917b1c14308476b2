/*
 * Implements one notification as a FrameLayout that inflates a layout into itself, fades and
 * scales in on creation, and leaves by timer, horizontal swipe or hint click. create is the only
 * way to build it: it copies fields from a NotificationConfig and binds text, icon and background
 * to views found by id, skipping any that are absent. animateOut slides the view off toward the
 * swipe side, runs onDismiss and removes the view from its parent, and NotificationQueue uses that
 * callback to show the next item. The main-thread handler carries the auto-dismiss runnable, which
 * a touch cancels.
 */
package notification

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import park.princeton.R
import kotlin.math.abs
import kotlin.math.sign

class NotificationView private constructor(context: Context, layoutRes: Int) : FrameLayout(context) {

    /**
     * NotificationQueue.cancel reads this to match the visible view against a tag.
     */
    var notificationTag: String? = null
        private set
    /**
     * 0 means no timer; the value is read only when the entry animation ends.
     */
    private var autoDismissDelay = 0L
    private var onDismiss: (() -> Unit)? = null
    private var onTap: ((NotificationView) -> Unit)? = null
    private var enterDuration = 400L
    private var exitDuration = 250L
    private var startScale = 0.95f
    private var endScale = 1f
    private var handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { animateOut() }
    private var touchDownX = 0f

    init {
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        // animateIn starts before create has set autoDismissDelay, which still works because the
        // delay is read only in onAnimationEnd, after enterDuration has passed.
        animateIn()
    }

    private fun animateIn() {
        alpha = 0f
        scaleX = startScale
        scaleY = startScale
        animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(enterDuration)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Posting here makes the display time count from when the view is fully
                    // visible.
                    if (autoDismissDelay != 0L) handler.postDelayed(dismissRunnable, autoDismissDelay)
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            .start()
    }

    fun setTag(tag: String?) {
        notificationTag = tag
    }

    fun animateOut() {
        // The sign of translationX picks the exit side: at -120 px on a 1080 px-wide view the
        // target is -1080, so the view slides off to the left, while with no drag the sign is 0
        // and the view fades in place.
        val direction = translationX.toInt().sign
        val targetTranslation = direction * width.toFloat()

        animate()
            .translationX(targetTranslation)
            .alpha(0f)
            .scaleX(endScale).scaleY(endScale)
            .setDuration(exitDuration)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // onDismiss runs before removal, and in NotificationQueue it shows the next
                    // notification.
                    onDismiss?.invoke()
                    (parent as? ViewGroup)?.removeView(this@NotificationView)
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            .start()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true below claims the whole gesture, so MOVE and UP events reach this view.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                // Touching cancels the pending auto-dismiss, so the view is not removed mid-drag.
                handler.removeCallbacks(dismissRunnable)
            }

            MotionEvent.ACTION_MOVE -> {
                // Stops ancestors such as scrolling containers from taking over the gesture once
                // the finger moves.
                parent.requestDisallowInterceptTouchEvent(true)
                val deltaX = event.rawX - touchDownX
                translationX = deltaX
                // Alpha falls linearly with drag distance: a drag of half the width gives 0.5, and
                // a full width gives 0.
                alpha = 1f - abs(deltaX) / width
            }

            MotionEvent.ACTION_UP -> {
                // width / 4 is integer division: on a 1080 px view a drag beyond 270 px dismisses,
                // and anything shorter snaps back.
                if (abs(translationX) > width / 4) {
                    animateOut()
                } else {
                    // Drags of at most 10 px count as a tap and fire onTap through performClick.
                    if (abs(translationX) <= 10) performClick()  // treat as tap
                    translationX = 0f
                    alpha = 1f
                }
                parent?.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun performClick(): Boolean {
        onTap?.invoke(this)
        // super.performClick also runs any OnClickListener and the accessibility click event.
        return super.performClick()
    }

    companion object {
        fun create(context: Context, config: NotificationConfig, onDismiss: (() -> Unit)?): NotificationView {
            val view = NotificationView(context, config.layoutRes)
            view.setTag(config.tag)
            view.autoDismissDelay = config.durationMillis
            view.onDismiss = onDismiss
            view.onTap = config.onTap
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A layout with a dismissHint view gets click-to-dismiss and loses auto-dismiss, since
            // the delay is zeroed before the entry animation ends.
            view.findViewById<ImageView?>(R.id.dismissHint)?.apply {
                setOnClickListener { view.animateOut() }
                view.autoDismissDelay = 0L
            }

            // Each binding is skipped when its config field is null or the layout lacks the target
            // id.
            config.backgroundRes?.let { applyBackground(view, it) }
            config.message?.let { applyMessage(context, view, it, config.textColor) }
            config.iconRes?.let { applyIcon(context, view, it, config.accentColor) }

            return view
        }

        private fun applyBackground(view: NotificationView, res: Int) {
            view.findViewById<ConstraintLayout?>(R.id.notificationContent)
                ?.setBackgroundResource(res)
        }

        private fun applyIcon(context: Context, view: NotificationView, resId: Int, color: Int) {
            view.findViewById<ImageView?>(R.id.notificationIcon)
                ?.setImageResource(resId)
            // The icon is tinted with accentColor, a color resource resolved against the context.
            view.findViewById<ImageView?>(R.id.notificationIcon)
                ?.setColorFilter(ContextCompat.getColor(context, color))
        }

        private fun applyMessage(context: Context, view: NotificationView, message: String, color: Int) {
            view.findViewById<TextView?>(R.id.notificationMessage)
                ?.text = message
            view.findViewById<TextView?>(R.id.notificationMessage)
                ?.setTextColor(ContextCompat.getColor(context, color))
        }
    }
}
