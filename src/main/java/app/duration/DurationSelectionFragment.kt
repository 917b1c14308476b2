/*
 * Lets the user pick a parking duration in minutes with an hours counter, a minutes counter and a
 * shortcut picker, all feeding one LiveData. The arguments built by create supply the allowed
 * increments, the shortcuts and two styling flags; onViewCreated reads them and sets up the
 * counters before the shortcuts. Changes made here go through setDuration, which clamps to the
 * first and last increment. The observer onDurationChanged then redraws the counters, the button
 * states and the shortcut selection. The binding and picker references are valid only between
 * onCreateView and onDestroyView.
 */
package app.duration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.ToolbarController
import app.databinding.RateDurationSelectionBinding
import app.dialog.decapitalize as deCapitalize
import notification.NotificationConfig
import alvibex.ui.AlviBex as Picker
import app.services.Services
import io.parking.core.data.rate.Rate
import io.parking.core.ui.widgets.picker.shortcut.V3ShortcutPicker
import park.princeton.R
import java.util.concurrent.TimeUnit

class DurationSelectionFragment : ToolbarController() {

    /**
     * Set only when shortcuts exist, and cleared in onDestroyView, so every use goes through a
     * safe call.
     */
    private var shortcutPicker: V3ShortcutPicker? = null

    private var _binding: RateDurationSelectionBinding? = null

    // Selected duration, in minutes
    private val duration = MutableLiveData<Long?>(null)

    /**
     * Listeners are kept as fields so one instance serves both buttons of a counter; the clicked
     * view's id picks the direction.
     */
    private val durationObserver = Observer<Long?> { onDurationChanged(it) }
    private val hoursClickListener = View.OnClickListener { onHoursButtonClick(it) }
    private val minutesClickListener = View.OnClickListener { onMinutesButtonClick(it) }

    /**
     * Filled in onViewCreated; setDuration checks isInitialized, so values posted before then are
     * not clamped.
     */
    private lateinit var increments: LongArray
    /**
     * Both bounds stay 0 until setupCounters copies the first and last increment, so the counters
     * treat increments as sorted ascending.
     */
    private var minDuration: Long = 0
    private var maxDuration: Long = 0

    /**
     * Throws if used outside the view's lifetime, since _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Hands out the same LiveData instance, so other components can observe the current selection.
     */
    fun getDuration() = duration

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = RateDurationSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        shortcutPicker = null
        _binding = null
        super.onDestroyView()
    }

    fun setDuration(value: Long) {
        // postValue delivers on the main thread later, and only the last of several posts made
        // before delivery reaches observers. Example with increments 30..180: setDuration(240)
        // posts 180.
        duration.postValue(if (::increments.isInitialized && increments.isNotEmpty()) value.coerceIn(minDuration, maxDuration) else value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before anything is posted, and tied to the view lifecycle so it is removed
        // when the view is destroyed.
        duration.observe(viewLifecycleOwner, durationObserver)
        try {
            arguments?.getLongArray(INCREMENTS)
        } catch (e: Exception) {
            Services.crashReporter.recordException(e)
        }

        // Empty increments hide both counters, which leaves the shortcut picker as the only way to
        // choose.
        increments = arguments?.getLongArray(INCREMENTS) ?: LongArray(0)
        if (increments.isNotEmpty()) {
            setupCounters(view)
        } else {
            binding.hoursCounter.root.visibility = View.GONE
            binding.minutesCounter.root.visibility = View.GONE
        }

        // Runs after the counters so that it sees whether increments is empty, and its own post
        // comes after the counters' initial minimum.
        setupShortcuts(view)
        setupShortcutListener(view)
    }

    private fun updateHoursButtons(canDecrement: Boolean, canIncrement: Boolean) {
        binding.hoursCounter.minusButton.isEnabled = canDecrement
        // An alpha of 0 makes a disabled button fully invisible while it still takes up its space
        // in the layout.
        binding.hoursCounter.minusButton.alpha = if (canDecrement) 1f else 0f

        binding.hoursCounter.plusButton.isEnabled = canIncrement
        binding.hoursCounter.plusButton.alpha = if (canIncrement) 1f else 0f
    }

    private fun updateMinutesButtons(canDecrement: Boolean, canIncrement: Boolean) {
        binding.minutesCounter.minusButton.isEnabled = canDecrement
        binding.minutesCounter.minusButton.alpha = if (canDecrement) 1f else 0f

        binding.minutesCounter.plusButton.isEnabled = canIncrement
        binding.minutesCounter.plusButton.alpha = if (canIncrement) 1f else 0f

    }

    private fun showMaxTimeReached() {
        val maxTimeCardView = view?.findViewById<CardView>(R.id.maxTimeReached)
        maxTimeCardView?.apply {
            visibility = View.VISIBLE
            // INVISIBLE keeps the card's space in the layout after the delay from
            // NotificationConfig.
            postDelayed({ visibility = View.INVISIBLE }, NotificationConfig().durationMillis)
        }
    }

    private fun onDurationChanged(duration: Long?) {
        if (duration == null) return

        // Keeps the shortcut picker in step with counter changes; skipped when no shortcuts were
        // given.
        shortcutPicker?.setDuration(duration)

        // Whole hours truncate, and minutes are the remainder: 135 shows as 2 and 15.
        val allHours = TimeUnit.MINUTES.toHours(duration)
        val minutes = duration % 60
        binding.hoursCounter.counterValue.text = allHours.toString()
        binding.minutesCounter.counterValue.text = minutes.toString()
        
        // Compares whole hours of the bounds. With a minimum of 30 and a maximum of 180, the
        // bounds are 0 and 3 hours, so at 135 (2 hours) both hour buttons stay enabled.
        updateHoursButtons(allHours > TimeUnit.MINUTES.toHours(minDuration), allHours < TimeUnit.MINUTES.toHours(maxDuration))
        // The minute buttons compare the full duration, not just its minutes part, against the
        // bounds.
        updateMinutesButtons(duration > minDuration, duration < maxDuration)

        // The banner shows each time the value lands exactly on the maximum, including after a
        // clamp.
        if (duration == maxDuration) {
            showMaxTimeReached()
        }
    }

    private enum class DurationUnit {
        HOURS,
        MINUTES,
    }

    /**
     * Steps to the next allowed value. HOURS looks for exactly one hour more, or else the first
     * increment at least an hour above. Example with [30, 60, 90, 120, 180]: at 90, HOURS finds no
     * 150 and moves to 180, while MINUTES moves to 120.
     */
    private fun increment(durationUnit: DurationUnit) {
        // Durations only move between values found in increments; a duration not in the array
        // gives indexOf -1, so the minutes step moves to the first increment above it.
        val duration = duration.value!!
        val index = increments.indexOf(duration)
        // At the last increment nothing happens; a duration missing from the array has index -1
        // and goes on.
        if (index >= increments.lastIndex) return
        val nextIndex = when (durationUnit) {
            DurationUnit.HOURS -> increments.indexOf(duration + 60L)
            DurationUnit.MINUTES -> if (index == -1) increments.indexOfFirst { it > duration } else index + 1
        }
        if (nextIndex != -1) {
            setDuration(increments[nextIndex])
        } else {
            when (durationUnit) {
                DurationUnit.HOURS -> {
                    val nextIndexBigger = increments.indexOfFirst { it >= duration + 60}
                    if (nextIndexBigger != -1) {
                        setDuration(increments[nextIndexBigger])
                    } else {
                        setDuration(maxDuration)
                    }
                }
                // No larger increment exists, so the value snaps to the maximum.
                DurationUnit.MINUTES -> setDuration(maxDuration)
            }
        }
    }

    /**
     * Mirrors increment downward. With [30, 60, 90, 120, 180], HOURS goes from 180 to 120; from 60
     * it finds no 0 and no smaller value, so it falls to the minimum 30.
     */
    private fun decrement(durationUnit: DurationUnit) {
        val duration = duration.value!!
        val index = increments.indexOf(duration)
        // Nothing happens at the first increment or for a duration missing from the array.
        if (index <= 0) return
        val previousIndex = when (durationUnit) {
            DurationUnit.HOURS -> increments.indexOf(duration - 60)
            DurationUnit.MINUTES -> index - 1
        }
        if (previousIndex != -1) {
            setDuration(increments[previousIndex])
        } else {
            when (durationUnit) {
                DurationUnit.HOURS -> {
                    val nextIndexSmaller = increments.indexOfLast { it <= duration - 60}
                    if (nextIndexSmaller != -1) {
                        setDuration(increments[nextIndexSmaller])
                    } else {
                        setDuration(minDuration)
                    }
                }
                DurationUnit.MINUTES -> setDuration(minDuration)
            }
        }
    }



    private fun setupCounters(view: View) {
        // The quantities passed choose which plural form of each label is used, and the first
        // letter is then lowered.
        binding.hoursCounter.counterTitle.text =
                resources.getQuantityString(R.plurals.hrStr, 23).deCapitalize()
        binding.minutesCounter.counterTitle.text =
                resources.getQuantityString(R.plurals.minuteStr, 59).deCapitalize()
        binding.hoursCounter.minusButton.setOnClickListener(hoursClickListener)
        binding.hoursCounter.plusButton.setOnClickListener(hoursClickListener)
        binding.minutesCounter.minusButton.setOnClickListener(minutesClickListener)
        binding.minutesCounter.plusButton.setOnClickListener(minutesClickListener)
        minDuration = increments.first()
        maxDuration = increments.last()
        // The counters start at the smallest allowed duration.
        setDuration(minDuration)
        if(arguments?.getBoolean(IS_COMMERCIAL_ZONE_SELECTED) == true) {
            // The same drawable instances are set on both counters.
            val minusCommercial = ResourcesCompat.getDrawable(resources, R.drawable.counter_minus_commercial, null)
            val plusCommercial = ResourcesCompat.getDrawable(resources, R.drawable.counter_plus_commercial, null)
            val dashCommercial = ResourcesCompat.getDrawable(resources, R.drawable.dashed_line_commercial, null)
            binding.hoursCounter.minusImage.setImageDrawable(minusCommercial)
            binding.hoursCounter.plusImage.setImageDrawable(plusCommercial)
            binding.hoursCounter.counterUnderline.background = dashCommercial
            binding.minutesCounter.minusImage.setImageDrawable(minusCommercial)
            binding.minutesCounter.plusImage.setImageDrawable(plusCommercial)
            binding.minutesCounter.counterUnderline.background = dashCommercial
        }
        if (arguments?.getBoolean(HIDE_COUNTERS)== true) {
            // Alpha 0 hides the counters, but they stay laid out and their click listeners stay
            // attached.
            binding.hoursCounter.root.alpha = 0f
            binding.minutesCounter.root.alpha = 0f
        }
    }

    private fun onHoursButtonClick(view: View) {
        when (view.id) {
            R.id.minusButton -> decrement(DurationUnit.HOURS)
            R.id.plusButton -> increment(DurationUnit.HOURS)
        }
    }

    private fun onMinutesButtonClick(view: View) {
        when (view.id) {
            R.id.minusButton -> decrement(DurationUnit.MINUTES)
            R.id.plusButton -> increment(DurationUnit.MINUTES)
        }
    }

    private fun setupShortcuts(view: View) {
        // An empty or missing list hides the picker and leaves shortcutPicker null.
        val shortcuts: ArrayList<Rate.Shortcut>? = arguments?.getParcelableArrayList(SHORTCUTS)
        if (shortcuts?.isNotEmpty() == true) {
            shortcutPicker = binding.shortcutPicker
            binding.shortcutPicker.updateItems(shortcuts, arguments?.getBoolean(IS_COMMERCIAL_ZONE_SELECTED) == true)
            // Without increments there are no bounds, so this and every later setDuration are
            // not clamped.
            if (increments.isEmpty()) {
                setDuration(shortcuts.first().duration)
            }
        } else {
            binding.shortcutPicker.visibility = View.GONE
        }
    }

    private fun setupShortcutListener(view: View) {
        // The listener is attached even when the picker is hidden. Picking a shortcut goes through
        // setDuration and is clamped when increments exist, while clearing the selection leaves
        // the duration unchanged.
        binding.shortcutPicker.listener = object : Picker.PickerListener<Rate.Shortcut> {
            override fun onItemPicked(item: Rate.Shortcut) {
                setDuration(item.duration)
            }

            override fun onSelectionCleared() {}
        }
    }

    companion object {

        private const val INCREMENTS = "INCREMENTS"
        private const val SHORTCUTS = "SHORTCUTS"
        private const val IS_COMMERCIAL_ZONE_SELECTED = "isCommercialZoneSelected"
        private const val HIDE_COUNTERS = "HIDE_COUNTERS"


        /**
         * Puts every input in the arguments bundle, which the fragment reads in onViewCreated.
         * With the defaults, there are no counters and the shortcut picker is hidden.
         */
        fun create(
            increments: LongArray = LongArray(0),
            shortcuts: ArrayList<Rate.Shortcut>? = arrayListOf(),
            isCommercialZoneSelected: Boolean = false,
            hideCounters: Boolean = false
        ): DurationSelectionFragment {
            val fragment = DurationSelectionFragment()
            fragment.arguments = Bundle().apply {
                putLongArray(INCREMENTS, increments)
                putParcelableArrayList(SHORTCUTS, shortcuts)
                putBoolean(IS_COMMERCIAL_ZONE_SELECTED, isCommercialZoneSelected)
                putBoolean(HIDE_COUNTERS, hideCounters)
            }
            return fragment
        }
    }
}
