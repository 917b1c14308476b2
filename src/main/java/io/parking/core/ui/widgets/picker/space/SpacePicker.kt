/*
 * Provides a filterable picker of Space items backed by a SpaceAdapter. filterItems keeps spaces
 * whose number equals the filter text, or contains it when exactMatchOnly is false, and setSpaces
 * passes new data to the inherited updateItems.
 */
package io.parking.core.ui.widgets.picker.space

import android.content.Context
import android.util.AttributeSet
import app.dialog.createItemAnimator
import alvibex.ui.AlviBex
import alvibex.ui.FilterableAlviBex
import spaces.SpaceAdapter
import io.parking.core.data.space.Space
import animators.AnimatedItemAnimator
import animators.NoAnimationItemAnimator

class SpacePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FilterableAlviBex<Space, SpaceAdapter, AlviBex.PickerListener<Space>>(context, attrs) {

    init {
        adapter = SpaceAdapter()
        viewAlviBexBinding.recyclerView.adapter = adapter
        viewAlviBexBinding.recyclerView.itemAnimator = createItemAnimator()
    }

    override fun filterItems(items: List<Space>?, filterText: String?): List<Space>? {
        // On the first filter, an animated item animator is swapped for one without animation;
        // nothing here switches it back.
        if (viewAlviBexBinding.recyclerView.itemAnimator is AnimatedItemAnimator) {
            viewAlviBexBinding.recyclerView.itemAnimator = NoAnimationItemAnimator()
        }
        // Null items give null and a null filter gives an empty list; for filter "12", exact mode
        // keeps only "12" while substring mode also keeps "112" and "120".
        return items?.filter { space ->
            if (filterText != null) {
                if (exactMatchOnly) space.number == filterText
                else space.number.contains(filterText)
            } else false
        }
    }

    fun setSpaces(spaces: List<Space>, preserveSelection: Boolean) {
        updateItems(spaces, preserveSelection)
    }

    /**
     * False for null, empty or whitespace-only filter text.
     */
    val hasFilter: Boolean
        get() = !filterText.isNullOrBlank()
}
