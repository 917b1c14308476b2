/*
 * Builds a thread that runs the given block, applies only the options that differ from their
 * defaults, and starts it unless start is false.
 */
package app.thread

fun startThread(
    start: Boolean = true,
    daemon: Boolean = false,
    loader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
) = object : Thread() {
    override fun run() = block()
}.apply {
    if (daemon) isDaemon = true
    // The default of -1, or any value of zero or below, keeps the inherited priority.
    if (priority > 0) this.priority = priority
    if (name != null) this.name = name
    if (loader != null) contextClassLoader = loader
    if (start) this.start()
}
