/*
 * Scale-in adds are collected by animateAdd, started together by runPendingAnimations and settled
 * by finishAdd, which the end action and both cancel paths reach. pendingAdds holds items already
 * scaled to zero and waiting for a run, and runningAdds holds those animating. isRunning counts
 * both lists along with the base animator's own work, so the finished signal waits until all of it
 * is done.
 */
package animators

import android.view.animation.Interpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * The pickers' item animator: new items grow in from nothing with the interpolator given (for
 * example an overshoot); moves, changes and removals animate as in DefaultItemAnimator.
 */
open class AnimatedItemAnimator : DefaultItemAnimator() {

    private var interpolator: Interpolator? = null
    private val pendingAdds = ArrayList<RecyclerView.ViewHolder>()
    private val runningAdds = ArrayList<RecyclerView.ViewHolder>()

    fun setInterpolator(interpolator: Interpolator?) {
        this.interpolator = interpolator
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Settles any animation still on this holder, so the new scale-in starts from zero rather
        // than part way through.
        endAnimation(holder)
        holder.itemView.scaleX = 0f
        holder.itemView.scaleY = 0f
        pendingAdds.add(holder)
        return true
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        for (holder in pendingAdds) {
            runningAdds.add(holder)
            dispatchAddStarting(holder)
            // setListener(null) drops any listener a base animation left on the view's reused
            // animator. The end action runs only when the animation ends normally, so the cancel
            // paths call finishAdd themselves.
            holder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(addDuration)
                .setInterpolator(interpolator).setListener(null)
                .withEndAction { finishAdd(holder) }.start()
        }
        pendingAdds.clear()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        if (pendingAdds.remove(item) || runningAdds.contains(item)) {
            item.itemView.animate().cancel()
            finishAdd(item)
        }
        super.endAnimation(item)
    }

    override fun endAnimations() {
        // Iterates a new list built from both, so finishAdd may remove items from them during the
        // loop.
        for (holder in pendingAdds + runningAdds) {
            holder.itemView.animate().cancel()
            pendingAdds.remove(holder)
            finishAdd(holder)
        }
        super.endAnimations()
    }

    override fun isRunning(): Boolean =
        pendingAdds.isNotEmpty() || runningAdds.isNotEmpty() || super.isRunning()

    private fun finishAdd(holder: RecyclerView.ViewHolder) {
        // Restores full size so that a cancelled add does not leave the item shrunk.
        holder.itemView.scaleX = 1f
        holder.itemView.scaleY = 1f
        runningAdds.remove(holder)
        dispatchAddFinished(holder)
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }
}
