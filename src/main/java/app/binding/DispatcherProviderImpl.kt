package app.binding

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers as z0_2

class DispatcherProviderImpl : DispatcherProvider {
  override val main: CoroutineContext =  z0_2.Main
  override val io: CoroutineContext =  z0_2.IO
  private val defaultDispatcher: CoroutineContext = z0_2.Default
}
