package io.parking.core.ui.widgets.picker.shortcut

import android.content.Context
import android.util.AttributeSet
import app.dialog.createItemAnimator
import alvibex.ui.AlviBex
import app.rate.shortcut.ShortcutAdapter
import io.parking.core.data.rate.Rate

/**
 * Card picker over rate shortcuts, backed by a ShortcutAdapter that is created and attached to the
 * list on construction.
 */
class ShortcutPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AlviBex<Rate.Shortcut, ShortcutAdapter, AlviBex.PickerListener<Rate.Shortcut>>(context, attrs) {

    init {
        adapter = ShortcutAdapter(context)
        viewAlviBexBinding.recyclerView.adapter = adapter
        viewAlviBexBinding.recyclerView.itemAnimator = createItemAnimator()
    }

    /**
     * Clears the adapter's selection; the adapter is null-checked, so a call before one is set does
     * nothing.
     */
    fun reset(){
        adapter?.resetSelection()
    }

    override fun setDuration(duration: Long) {
        adapter?.setSelectedDuration(duration)
    }
}
