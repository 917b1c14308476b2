/*
 * Names the two coroutine contexts that callers use for main-thread and I/O work.
 */
package app.binding

import kotlin.coroutines.CoroutineContext

interface DispatcherProvider {
  val main: CoroutineContext
  val io: CoroutineContext
}
