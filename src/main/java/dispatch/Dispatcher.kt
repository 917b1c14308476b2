/*
 * Contract for running work: an executor, delayed posts, and a main-thread check.
 */
package dispatch

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

interface Dispatcher {
  fun getExecutor(): Executor

  fun postDelayed(delay: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, runnable: Runnable)

  fun isMainThread(): Boolean
}
