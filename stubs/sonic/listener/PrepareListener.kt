// Stand-in for the Mastercard Sonic SDK's prepare listener (not served here).
package sonic.listener

interface PrepareListener {
  fun onPrepared(status: Int)
}
