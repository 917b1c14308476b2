/*
 * Runs work on the Android main thread through a Handler on the main looper. The executor and
 * runOnMainThread run a task at once when already on the main thread, and otherwise post it.
 * postDelayed always posts, converting the delay to milliseconds, so 2 SECONDS becomes 2000.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class MainThreadExecutor(private val mainHandler: Handler = Handler(Looper.getMainLooper()))
    : Dispatcher {

  private val executor: Executor = object : Executor {
    override fun execute(command: Runnable) {
      runOnMainThread(command)
    }
  }

  override fun getExecutor(): Executor {
    return executor
  }

  override fun postDelayed(delay: Long, timeUnit: TimeUnit, runnable: Runnable) {
    mainHandler.postDelayed(runnable, timeUnit.toMillis(delay))
  }

  override fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
  }

  fun runOnMainThread(runnable: Runnable) {
    if (isMainThread()) {
      runnable.run()
    } else {
      mainHandler.post(runnable)
    }
  }


}
