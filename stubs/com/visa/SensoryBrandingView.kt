// Stand-in for com.visa.SensoryBrandingView (Visa Sensory Branding SDK), which is not served. A
// plain view with the members the app calls: no sound or animation is played, so animate reports
// completion (with no error) once the view's queue runs.
package com.visa

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class SensoryBrandingView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : View(context, attrs) {

  var backdropColor: Int = Color.WHITE

  private var soundEnabled = false

  fun setSoundEnabled(enabled: Boolean) {
    soundEnabled = enabled
  }

  fun animate(completion: (Throwable?) -> Unit) {
    post { completion(null) }
  }
}
