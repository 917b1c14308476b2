// Stand-in for the Sonic SDK's event listener (not served here).
package sonic.events

interface SonicEventListener<T> {
  fun onSonicEvent(eventType: String, event: T)
}
