/*
 * Provides the DispatcherProvider contexts from the standard kotlinx coroutine dispatchers.
 */
package app.binding

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class DispatcherProviderImpl : DispatcherProvider {
  /**
   * Dispatchers.Main needs an Android main-looper dispatcher on the classpath at runtime.
   */
  override val main: CoroutineContext =  Dispatchers.Main
  override val io: CoroutineContext =  Dispatchers.IO
  private val defaultDispatcher: CoroutineContext = Dispatchers.Default
}
