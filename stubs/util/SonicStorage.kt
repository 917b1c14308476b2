// Stand-in for the Sonic SDK's singleton holder (not served here): the base of a companion object
// that makes its class's one instance on the first get, from the argument given then.
package util

open class SonicStorage<T, A>(private val creator: (A) -> T) {

  @Volatile
  private var instance: T? = null

  fun get(arg: A): T =
    instance ?: synchronized(this) {
      instance ?: creator(arg).also { instance = it }
    }
}
