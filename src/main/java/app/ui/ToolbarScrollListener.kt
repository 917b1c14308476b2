package app.ui

import android.app.Activity
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar

/**
 * Lifts the toolbar over a scrolled list: while the list can still scroll up (its first rows are
 * hidden under the toolbar) the toolbar gets an elevation, and at the top it lies flat again.
 */
class ToolbarScrollListener(
  private val toolbar: MaterialToolbar,
  activity: Activity
) : RecyclerView.OnScrollListener() {

  /**
   * Converted from dp to pixels once: 4 dp is 8 px at density 2, and 12 px at density 3.
   */
  private val raisedElevation = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    RAISED_ELEVATION_DP,
    activity.resources.displayMetrics
  )

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    // canScrollVertically(-1) is false only when no content lies above, which means the list is at
    // its top.
    toolbar.elevation = if (recyclerView.canScrollVertically(-1)) raisedElevation else 0f
  }

  companion object {
    private const val RAISED_ELEVATION_DP = 4f
  }
}
