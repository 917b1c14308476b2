/*
 * Resolves the accent color integer for a context, choosing the commercial accent resource when
 * the commercial flag is true.
 */
package app.binding

import android.content.Context
import androidx.core.content.ContextCompat
import park.princeton.R

class AccentColors {
  companion object AccentColorHelper {
    fun getAccentColor(context: Context, commercial: Boolean): Int {
      return ContextCompat.getColor(context, if (commercial) R.color.commercialAccent else R.color.accent)
    }
  }
}
