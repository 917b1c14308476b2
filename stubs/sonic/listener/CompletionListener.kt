// Stand-in for the Mastercard Sonic SDK's completion listener (not served here).
package sonic.listener

interface CompletionListener {
  fun onComplete(status: Int)
}
