// Stand-in for the Sonic SDK's event store (not served here): keeps the last event of each key and
// tells the listeners registered for that key about each new one.
package status

import sonic.events.SonicEventListener

class SonicEventStore<E>(val name: String) {

  private val events = mutableMapOf<String, E>()
  private val listeners = mutableMapOf<String, MutableList<SonicEventListener<E>>>()

  operator fun get(key: String): E? = synchronized(this) { events[key] }

  fun set(key: String, event: E) {
    val toNotify = synchronized(this) {
      events[key] = event
      listeners[key]?.toList().orEmpty()
    }
    toNotify.forEach { it.onSonicEvent(key, event) }
  }

  /** The number of listeners registered for the key. */
  fun getCount(key: String): Int = synchronized(this) { listeners[key]?.size ?: 0 }

  fun registerListener(key: String, listener: SonicEventListener<E>) {
    synchronized(this) { listeners.getOrPut(key) { mutableListOf() }.add(listener) }
  }

  fun unregisterListener(key: String, listener: SonicEventListener<E>) {
    synchronized(this) { listeners[key]?.remove(listener) }
  }
}
