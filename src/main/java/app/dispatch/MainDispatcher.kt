/*
 * Sealed main-thread coroutine dispatcher base, also tagged with a marker interface.
 */
package app.dispatch

import kotlinx.coroutines.MainCoroutineDispatcher as CoroutineDispatcherBase
import coroutines.MainDispatcherMarker

sealed class MainDispatcher : CoroutineDispatcherBase(), MainDispatcherMarker
