package http2

/**
 * One HTTP/2 header field: a name and its value, as PushObserver hands them over for a pushed
 * request or response.
 */
data class Header(val name: String, val value: String)
