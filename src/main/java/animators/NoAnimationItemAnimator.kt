package animators

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * An item animator that applies every change at once, used by the pickers while their list is
 * being filtered.
 */
class NoAnimationItemAnimator : DefaultItemAnimator() {
    init {
        // Zero durations make adds, removes, moves and changes take effect immediately.
        addDuration = 0
        removeDuration = 0
        moveDuration = 0
        changeDuration = 0
    }
}
