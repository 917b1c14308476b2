/*
 * Fragment base that gives screens a toolbar binder, analytics screen logging, a notification
 * queue and keyboard helpers. onCreate sets up analytics and the queue that the show methods use
 * afterwards, and the disposables are disposed when the fragment is destroyed.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import analytics.EventLogger
import analytics.FirebaseEventLogger
import com.google.android.material.appbar.MaterialToolbar
import fragment.BaseFragment
import notification.NotificationConfig
import notification.NotificationQueue
import io.reactivex.disposables.CompositeDisposable as DisposableScope
import park.princeton.R

open class ToolbarController : BaseFragment() {

  var toolbar: MaterialToolbar? = null
    private set
  lateinit var analytics: EventLogger
  private lateinit var notificationQueue: NotificationQueue

  open val screenName: String = "base_controller"

  val disposables = DisposableScope()

  override fun onCreate(
    savedInstanceState: Bundle?
  ) {
    super.onCreate(savedInstanceState)
    // Requires an attached activity at creation; the screen view is logged once per onCreate under
    // screenName.
    analytics = FirebaseEventLogger(activity!!)
    analytics.logScreenView(activity!!, screenName, null)

    activity?.let {
      notificationQueue = NotificationQueue(it)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Unlike clear, dispose leaves the scope unusable, which matches the end of the fragment's
    // life.
    disposables.dispose()
  }

  /**
   * With hasCustomTitle the toolbar keeps whatever title the caller set. A back button here always
   * calls the activity's back handling rather than a router, and the menu is cleared in every
   * case.
   */
  fun bindToolBar(
    toolbar: MaterialToolbar,
    showBackButton: Boolean = false,
    label: String = "",
    hasCustomTitle: Boolean = false // default behavior expects a string parameter `label`
  ) {
    this.toolbar = toolbar.apply {
      if (!hasCustomTitle) {
        this.setTitle(label)
      }

      if (showBackButton) {
        val contentDescription =
          this@ToolbarController.resources.getString(R.string.content_description_back_button)
        val icon = ContextCompat.getDrawable(activity!!, R.drawable.ic_arrow_back)

        this.navigationIcon = icon
        this.navigationContentDescription = contentDescription
        this.setNavigationOnClickListener { activity?.onBackPressed() }
      }

      clearToolbarMenu(this)
    }
  }

  open fun clearToolbarMenu(toolbar: MaterialToolbar) {
    toolbar.menu.clear()
  }

  /**
   * Relies on onCreate having created the queue; without an activity the configs are dropped.
   */
  fun showNotifications(vararg configs: NotificationConfig) {
    activity?.let {
      notificationQueue.enqueue(*configs).resume()
    }
  }

  /**
   * Unlike showInfo, this takes no format arguments and reads the resource string directly.
   */
  fun showError(id: Int) {
    val message = resources.getString(id)
    showNotifications((NotificationConfig.error(message)))
  }

  fun showInfo(id: Int, vararg formatArgs: Any) {
    val message = resources.getString(id, *formatArgs)
    showNotifications((NotificationConfig.success(message)))
  }

  fun showServerError() {
    showError(R.string.server_error)
  }

  fun hideKeyboard() {
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
  }

  fun adjustResizeInput() {
    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
  }
}
