package coroutines

/** Marks a coroutine dispatcher that runs its work on the app's main thread. */
interface MainDispatcherMarker
