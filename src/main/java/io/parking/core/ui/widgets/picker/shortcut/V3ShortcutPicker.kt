/*
 * Sets up a shortcut picker backed by a ShortcutAdapter, with left and right padding taken from a
 * dimension resource and a PickerDividerDecoration between items. The AlviBex callbacks for first,
 * last and centred selection switch the left and right arrows between VISIBLE and GONE, and
 * setDuration passes straight to the adapter.
 */
package io.parking.core.ui.widgets.picker.shortcut

import android.content.Context
import android.util.AttributeSet
import app.dialog.createItemAnimator
import alvibex.ui.AlviBex
import alvibex.ui.PickerDividerDecoration
import app.rate.shortcut.ShortcutAdapter
import io.parking.core.data.rate.Rate
import park.princeton.R

class V3ShortcutPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AlviBex<Rate.Shortcut, ShortcutAdapter, AlviBex.PickerListener<Rate.Shortcut>>(context, attrs) {

    init {
        adapter = ShortcutAdapter(context)
        viewAlviBexBinding.recyclerView.adapter = adapter
        viewAlviBexBinding.recyclerView.itemAnimator = createItemAnimator()
        // Only left and right padding change; top and bottom are read back from the view, so they
        // keep their current values.
        viewAlviBexBinding.recyclerView.setPadding(
            resources.getDimensionPixelSize(R.dimen.shortcut_picker_start_end_padding),
            viewAlviBexBinding.recyclerView.paddingTop,
            resources.getDimensionPixelSize(R.dimen.shortcut_picker_start_end_padding),
            viewAlviBexBinding.recyclerView.paddingBottom
        )
        viewAlviBexBinding.rightArrow.visibility = VISIBLE
        viewAlviBexBinding.recyclerView.addItemDecoration(PickerDividerDecoration(context))
    }

    /**
     * Shows both arrows.
     */
    override fun notifyFirstSelected() {
        viewAlviBexBinding.leftArrow.visibility = VISIBLE
        viewAlviBexBinding.rightArrow.visibility = VISIBLE
    }

    /**
     * Hides the right arrow.
     */
    override fun notifyLastSelected() {
        viewAlviBexBinding.rightArrow.visibility = GONE
    }

    /**
     * Hides the left arrow.
     */
    override fun notifyCentered() {
        viewAlviBexBinding.leftArrow.visibility = GONE
    }

    /**
     * Does nothing if no adapter is set.
     */
    override fun setDuration(duration: Long) {
        adapter?.setSelectedDuration(duration)
    }
}
