/*
 * Process-wide dispatcher that forwards every call to a private MainThreadExecutor, so all work it
 * receives goes to the main looper.
 */
package dispatch

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object MainDispatcher : Dispatcher {
  private var delegate: Dispatcher = MainThreadExecutor()

  override fun getExecutor(): Executor = delegate.getExecutor()

  override fun postDelayed(delay: Long, timeUnit: TimeUnit, runnable: Runnable) {
    delegate.postDelayed(delay, timeUnit, runnable)
  }

  override fun isMainThread(): Boolean {
    return delegate.isMainThread()
  }

}
