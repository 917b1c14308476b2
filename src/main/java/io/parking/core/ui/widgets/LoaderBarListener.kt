/*
 * Listens to one LoaderBar's animator. On start it shows the bar's loaderLine image; on end it
 * hides the image and clears the bar's animating flag. On each repeat it checks for a stop
 * request, so a stop takes effect at a cycle boundary.
 */
package io.parking.core.ui.widgets

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import park.princeton.R

class LoaderBarListener internal constructor(
    internal val loaderBar: LoaderBar
) : Animator.AnimatorListener {

    override fun onAnimationStart(p0: Animator) {
        LoaderBar.getContentView(loaderBar).findViewById<ImageView>(R.id.loaderLine).visibility = View.VISIBLE
    }

    override fun onAnimationEnd(p0: Animator) {
        LoaderBar.getContentView(loaderBar).findViewById<ImageView>(R.id.loaderLine).visibility = View.INVISIBLE
        LoaderBar.setAnimating(loaderBar, false)
    }

    override fun onAnimationRepeat(p0: Animator) {
        if (LoaderBar.isStopRequested(loaderBar)) {
            // Animator.end() triggers onAnimationEnd, which then hides the line and resets the
            // animating flag.
            LoaderBar.getAnimator(loaderBar)?.end()
        }
    }

    override fun onAnimationCancel(p0: Animator) {
    }
}
