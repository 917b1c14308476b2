/*
 * Shows a parking session as a table of label and value rows: zone name, zone number,
 * space-or-LPN, and either an end time or a button showing the session length. Below the rows sits
 * a child area that a toggle grows and shrinks with an animation. Each value setter writes its
 * label property too, so labels must be assigned first. At construction the end-time or edit row
 * is forced visible so the child's measured height includes it. ChildLayoutListener stores that
 * height and posts EndTimeVisibilityUpdater, and animateChildView later animates the child between
 * zero and the stored height.
 */
package io.parking.core.ui.widgets.time

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.TableLayout
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.databinding.ViewTimeBinding
import app.dialog.formatDurationShort
import app.dialog.formatTimeWithZone
import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import park.princeton.R

class TimeView(context: Context, attrs: AttributeSet) : TableLayout(context, attrs) {
    // Measured height of the child view, used as the animation target
    private var targetHeight = 0
    /**
     * This is set only when initContanerVisibility forced the end-time row visible for measuring.
     * EndTimeVisibilityUpdater then hides the row again, while a row that was already showing
     * stays visible.
     */
    private var endTimeVisible = false
    private var editParkingVisible = false
    internal var allViewsAreInitialized = false
    /**
     * This must hold a valid zone id before endTime is set non-null while lorvoTorEnabled is
     * false. ZoneId.of runs on it there, and an unassigned lateinit throws.
     */
    lateinit var timezone: String
    var viewTimeBinding: ViewTimeBinding

    var startTime: OffsetDateTime? = null
    /**
     * With lorvoTorEnabled, the end-time row is always hidden and the edit button shows the length
     * from startTime to this value. Otherwise the edit row is hidden and the end-time row shows
     * only for a non-null value. Set startTime before endTime, because only this setter refreshes
     * the rows.
     */
    var endTime: OffsetDateTime? = null
        set(value) {
            field = value
            if (lorvoTorEnabled) {
                viewTimeBinding.endTimeContainer.root.visibility = View.GONE
                val start = startTime
                val end = endTime
                if (start != null && end != null) {
                    viewTimeBinding.editParkingContainer.root.visibility = View.VISIBLE
                    // This gives whole minutes, truncated. A start of 10:00 and an end of 11:30:45
                    // give 90, and an end before the start gives a negative count.
                    val duration = Duration.between(start, end).toMinutes()
                    val formattedTime = formatDurationShort(duration, context)
                    viewTimeBinding.editParkingContainer.editParkingButton.text = formattedTime
                } else {
                    viewTimeBinding.editParkingContainer.root.visibility = View.GONE
                }
            } else {
                viewTimeBinding.editParkingContainer.root.visibility = View.GONE
                viewTimeBinding.endTimeContainer.root.visibility = if (value == null) View.GONE else View.VISIBLE

                value?.let {
                    viewTimeBinding.endTimeContainer.label.text = resources.getString(R.string.end_time)
                    val zoneId = ZoneId.of(timezone)
                    viewTimeBinding.endTimeContainer.value.text = formatTimeWithZone(it, context, zoneId)
                }
            }
        }
    /**
     * The zoneName setter reads this, so assign it before zoneName. The same order holds for the
     * zone number and space-or-LPN pairs.
     */
    lateinit var zoneNameLabel: String
    var zoneName: String = ""
        set(value) {
            field = value
            viewTimeBinding.zoneNameContainer.label.text = zoneNameLabel
            viewTimeBinding.zoneNameContainer.value.text = value
        }
    lateinit var zoneNumberLabel: String
    var zoneNumber: String = ""
        set(value) {
            field = value
            viewTimeBinding.zoneNumberContainer.label.text = zoneNumberLabel
            viewTimeBinding.zoneNumberContainer.value.text = value
        }
    lateinit var spaceOrLPNlabel: String
    var spaceOrLPN: String = ""
        set(value) {
            field = value
            viewTimeBinding.spaceOrVehicleContainer.label.text = spaceOrLPNlabel
            viewTimeBinding.spaceOrVehicleContainer.value.text = value
        }
    /**
     * Both flags already hold their defaults when init runs, so the tint applied during
     * construction always sees canToggle true. lorvoTorEnabled is read again later if the first
     * layout is deferred.
     */
    var canToggle: Boolean = true
    var lorvoTorEnabled: Boolean = false

    init {
        viewTimeBinding = ViewTimeBinding.inflate(LayoutInflater.from(context))
        addView(viewTimeBinding.root)
        initViews()
    }

    private fun initContanerVisibility() {
        // Measuring needs a finished layout. If the child has not been laid out yet or has a
        // layout pending, the row change waits for the child's next layout change; otherwise it
        // happens immediately.
        if ((ViewCompat.isLaidOut(viewTimeBinding.childView) && !viewTimeBinding.childView.isLayoutRequested).not()) {
            viewTimeBinding.childView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // This runs once, then hands off to ChildLayoutListener, which catches the
                    // layout caused by the row becoming visible.
                    v.removeOnLayoutChangeListener(this)
                    if (lorvoTorEnabled) {
                        if (viewTimeBinding.editParkingContainer.root.visibility != View.VISIBLE) {
                            viewTimeBinding.editParkingContainer.root.visibility = View.VISIBLE
                            editParkingVisible = true
                        }
                    } else {
                        if (viewTimeBinding.endTimeContainer.root.visibility != View.VISIBLE) {
                            viewTimeBinding.endTimeContainer.root.visibility = View.VISIBLE
                            endTimeVisible = true
                        }
                    }
                    viewTimeBinding.childView.addOnLayoutChangeListener(ChildLayoutListener(this@TimeView))
                }
            })
        } else {
            if (lorvoTorEnabled) {
                if (viewTimeBinding.editParkingContainer.root.visibility != View.VISIBLE) {
                    viewTimeBinding.editParkingContainer.root.visibility = View.VISIBLE
                    editParkingVisible = true
                }
            } else {
                if (viewTimeBinding.endTimeContainer.root.visibility != View.VISIBLE) {
                    viewTimeBinding.endTimeContainer.root.visibility = View.VISIBLE
                    endTimeVisible = true
                }
            }
            viewTimeBinding.childView.addOnLayoutChangeListener(ChildLayoutListener(this))
        }
    }

    /**
     * This is a one-shot listener. It records the child's height after the forced row is shown,
     * and that height becomes the fully open height for animateChildView. It then posts the
     * visibility reset so it runs after the current layout pass rather than inside it.
     */
    class ChildLayoutListener(
        private val timeView: TimeView
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v.removeOnLayoutChangeListener(this)
            timeView.targetHeight = v.height
            timeView.viewTimeBinding.childView.post(EndTimeVisibilityUpdater(timeView))
        }
    }

    private fun applyToggleTint() {
        if (canToggle) {
            val tintColor = ContextCompat.getColor(context, R.color.black)
            viewTimeBinding.toggleIcon.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
        } else {
            viewTimeBinding.toggleIcon.visibility = View.GONE
        }
    }

    private fun initViews() {
        applyToggleTint()
        initContanerVisibility()
        viewTimeBinding.childVisibilityToggleButton.setOnClickListener {
            // animateChildView itself does not check canToggle, so other callers can animate even
            // when toggling is off.
            if (canToggle) {
                viewTimeBinding.toggleIcon.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.bounce)
                )
                animateChildView()
            }
        }
    }

    /**
     * The icon is tinted while the child is open and plain while it is closed. When canToggle is
     * false, the tint call hides the icon instead.
     */
    private fun updateToggleTint(isChildViewVisible: Boolean) {
        if (isChildViewVisible) {
            applyToggleTint()
        } else {
            viewTimeBinding.toggleIcon.clearColorFilter()
        }
    }

    /**
     * The button stays unclickable until the animation ends, so a second tap cannot start a
     * competing animator. Each frame sets the child's height to targetHeight times the fraction;
     * with targetHeight 240 and fraction 0.5, the child is 120 px tall. An opening child becomes
     * visible at the start, and a closing one becomes gone only at the end. The height then stays
     * fixed at targetHeight instead of returning to its layout setting, and if targetHeight is
     * still 0 the opening child remains at zero height.
     */
    fun animateChildView() {
        viewTimeBinding.childVisibilityToggleButton.isClickable = false
        val isChildViewHidden = viewTimeBinding.childView.visibility != View.VISIBLE
        val animator = if (isChildViewHidden) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val fraction = valueAnimator.animatedValue as Float
            viewTimeBinding.childView.layoutParams.height = (targetHeight * fraction).toInt()
            viewTimeBinding.childView.requestLayout()
        }
        if (isChildViewHidden) {
            animator.doOnStart {
                viewTimeBinding.childView.visibility = View.VISIBLE
            }
            animator.doOnEnd {
                viewTimeBinding.childVisibilityToggleButton.isClickable = true
                updateToggleTint(true)
            }
        } else {
            animator.doOnEnd {
                viewTimeBinding.childView.visibility = View.GONE
                viewTimeBinding.childVisibilityToggleButton.isClickable = true
                updateToggleTint(false)
            }
        }
        animator.start()
    }

    /**
     * This hides the end-time row when lorvoTorEnabled is set or when initContanerVisibility
     * forced the row visible. Otherwise the row was already showing and is kept visible.
     */
    private class EndTimeVisibilityUpdater(
        private val timeView: TimeView
    ) : Runnable {

        override fun run() {
            val endTimeVisibility =
                if (timeView.lorvoTorEnabled || timeView.endTimeVisible) View.GONE else View.VISIBLE
            timeView.viewTimeBinding.endTimeContainer.root.visibility =
                endTimeVisibility
        }
    }

    companion object
}
