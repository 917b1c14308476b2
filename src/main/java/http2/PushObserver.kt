package http2

import okio.BufferedSource

/**
 * Receives the streams that a server pushes, along with their headers, data and resets.
 */
interface PushObserver {
    /** Describes the request that will be pushed to this client.  */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    /** The response headers corresponding to a pushed response are ready to be inspected.  */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

    /** The data corresponding to a pushed response is ready to be inspected.  */
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

    /** The pushed stream was canceled.  */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    /**
     * Shared observer that accepts every pushed stream and discards its contents.
     */
    companion object {

        @JvmField
        val NO_OP_OBSERVER: PushObserver = NoOpPushObserver()

        private class NoOpPushObserver : PushObserver {
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // The byte count must still be consumed from the source, so the next frame starts
                // at the right position.
                source.skip(byteCount.toLong()) // Drop the data on the floor.
                return true
            }

            override fun onReset(streamId: Int, errorCode: ErrorCode) = Unit

            // Returning true accepts every pushed request.
            override fun onRequest(streamId: Int, requestHeaders: List<Header>) = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean) = true
        }
    }
}
