package app.binding

import kotlin.coroutines.CoroutineContext
import vd.z0_2

class DispatcherProviderImpl : DispatcherProvider {
  override val main: CoroutineContext =  z0_2.c()
  override val io: CoroutineContext =  z0_2.b()
  private val defaultDispatcher: CoroutineContext = z0_2.a()
}
