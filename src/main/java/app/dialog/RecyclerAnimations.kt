/*
 * Builds the list item animator with a mild overshoot and 300 ms add animations.
 */
package app.dialog

import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import animators.AnimatedItemAnimator

fun createItemAnimator() : RecyclerView.ItemAnimator = AnimatedItemAnimator().also {
    it.setInterpolator(OvershootInterpolator(.5f))
    it.setAddDuration(300)
}
