/*
 * Holds the picked option's value as a one-shot event for the sheet's observers.
 */
package app.dialog

import androidx.lifecycle.ViewModel

class BottomSheetOptionsViewModel : ViewModel() {
    val selection = SingleLiveEvent<Int>()

    fun select(optionIndex: Int) {
        selection.value = optionIndex
    }
}
