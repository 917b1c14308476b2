package ui

import android.app.Activity
import androidx.transition.Scene
import androidx.transition.TransitionManager

/**
 * Changes to [scene] with the default transition. Nothing happens without an activity, since the
 * scene's views belong to it.
 */
fun transitionToScene(scene: Scene, activity: Activity?) {
    if (activity == null) return
    // The activity is only checked for null; it is not passed on.
    TransitionManager.go(scene)
}
