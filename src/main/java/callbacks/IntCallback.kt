/*
 * Single-method functional interface, so an Int-taking lambda can implement it.
 */
package callbacks

fun interface IntCallback {
    fun onChanged(value: Int)
}
