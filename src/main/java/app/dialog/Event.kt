/*
 * Wraps a value so it can be consumed once: contentIfNotHandled returns it on the first read and
 * null afterwards, while peekContent returns it on every read.
 */
package app.dialog

open class Event<out T>(private val content: T? = null) {
    private var handled: Boolean = false

    val contentIfNotHandled: T?
        get() = if (handled) null else {
            handled = true
            content
        }

    val peekContent: T?
        get() = content

    /**
     * Two events are equal only when the other's content is non-null and equal to this content,
     * whether or not either has been handled.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Event<*>) {
            val otherContent = other.peekContent
            otherContent != null && otherContent == this.peekContent
        } else
            super.equals(other)

    override fun hashCode(): Int = (content?.hashCode() ?: 0) * 31 + handled.hashCode()

}
