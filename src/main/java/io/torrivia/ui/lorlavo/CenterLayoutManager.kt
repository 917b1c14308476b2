/*
 * Routes RecyclerView smooth scrolls through an inner LinearSmoothScroller that measures its
 * offset from the midpoint of the target box and makes each scroll last at least 100 ms.
 * smoothScrollToPosition builds a fresh scroller for every call, and that scroller reads the
 * layout manager's mutable direction field to choose its horizontal snap side.
 */
package io.torrivia.ui.lorlavo

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import lorlavo.Logger2
import lorlavo.LorlaVo

class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Read on each snap-preference query, so changing it affects scrollers already running; NONE
     * snaps like LEFT.
     */
    var direction: LorlaVo.ScrollDirection = LorlaVo.ScrollDirection.NONE

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val context = recyclerView.context
        val smoothScroller = CenterSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    /**
     * Inner so that getHorizontalSnapPreference() can read the outer direction.
     */
    inner class CenterSmoothScroller(context: Context): LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            mShBoxStart: Int,
            mShBoxEnd: Int,
            mHBoxStart: Int,
            mHBoxEnd: Int,
            snapPreference: Int
        ): Int {
            // Integer midpoint of the box, e.g. start 0 and end 1000 give 500.
            val boxCenter = mHBoxStart + (mHBoxEnd - mHBoxStart) / 2
            val viewCenter = mShBoxStart + (mShBoxEnd - mShBoxStart)
            val distanceToCenter = boxCenter - viewCenter

            Logger2.logVerbose("CenterSmoothScroller scrolling to $distanceToCenter")
            Logger2.logVerbose("Box start ${mHBoxStart} , end: ${mHBoxEnd}, center: ${boxCenter}")
            Logger2.logVerbose("View start ${mShBoxStart} , end: ${mShBoxEnd}")
            Logger2.logVerbose("Snap Preference $snapPreference")

            return distanceToCenter
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // Sets a floor on the duration, e.g. a super result of 30 becomes 100, while longer
            // results pass through unchanged.
            return Math.max(100, super.calculateTimeForScrolling(dx))
        }

        // Snap side follows the layout manager's current scroll direction
        override fun getHorizontalSnapPreference(): Int {
            return when (direction) {
                LorlaVo.ScrollDirection.NONE,
                LorlaVo.ScrollDirection.LEFT -> -1
                LorlaVo.ScrollDirection.RIGHT -> 1
            }
        }

    }

}
