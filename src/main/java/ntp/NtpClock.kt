/*
 * Keeps a network time reading and carries it forward on the device's elapsed-realtime clock. A
 * sync sends one 48-byte SNTP request and times the round trip with elapsedRealtime. It combines
 * the server's receive and transmit timestamps with the local send and reply times to get a clock
 * offset. Only a successful sync replaces the stored result, so a later failure leaves the earlier
 * time in use. currentTimeMillis stays null until the first success.
 */
package ntp

import android.app.Application
import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Network time for ClockUtils: [initialize] asks an NTP server once (SNTP, on a background thread);
 * afterwards [currentTimeMillis] gives that server's time carried forward on the device's
 * monotonic clock, or null while no sync has succeeded.
 */
object NtpClock {
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 5000
    // Seconds between the NTP epoch (1900) and the Unix epoch (1970).
    private const val OFFSET_1900_TO_1970 = 2208988800L

    /**
     * The sync thread writes this and callers on other threads read it; volatile makes each new
     * result visible to them.
     */
    @Volatile
    private var lastSync: TimeSyncResult.Success? = null

    fun initialize(application: Application, host: String = "pool.ntp.org") {
        // The thread is a daemon, so a pending sync does not keep the process alive.
        Thread({ sync(host) }, "ntp-sync").apply { isDaemon = true }.start()
    }

    fun currentTimeMillis(): Long? =
        lastSync?.let { it.ntpTimeMs + (SystemClock.elapsedRealtime() - it.uptimeReferenceMs) }

    fun sync(host: String): TimeSyncResult {
        val result = try {
            // use closes the socket whether the request succeeds or fails. The 5 s timeout makes
            // receive throw instead of blocking, and that lands in the Failure branch.
            DatagramSocket().use { socket ->
                socket.soTimeout = TIMEOUT_MS
                val buffer = ByteArray(48)
                // LI 0, version 3, mode 3 (client).
                buffer[0] = 0x1B
                val requestTime = System.currentTimeMillis()
                val requestTicks = SystemClock.elapsedRealtime()
                writeTimestamp(buffer, 40, requestTime)
                socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), NTP_PORT))
                // The reply is read into the same buffer, so offsets 32 and 40 then hold the
                // server's receive and transmit times.
                val response = DatagramPacket(buffer, buffer.size)
                socket.receive(response)
                val responseTicks = SystemClock.elapsedRealtime()
                // Local wall time at the reply is derived from the monotonic delta, so a
                // wall-clock change during the request does not skew it.
                val responseTime = requestTime + (responseTicks - requestTicks)
                val receiveTime = readTimestamp(buffer, 32)
                val transmitTime = readTimestamp(buffer, 40)
                val roundTrip = (responseTicks - requestTicks) - (transmitTime - receiveTime)
                // This is the SNTP offset: the mean of the server-minus-local differences on the
                // way out and on the way back.
                val clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
                TimeSyncResult.Success(responseTime + clockOffset, responseTicks, roundTrip)
            }
        } catch (e: Exception) {
            TimeSyncResult.Failure(e, "NTP request to $host failed: ${e.message}")
        }
        if (result is TimeSyncResult.Success) {
            lastSync = result
        }
        return result
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        val seconds = readUnsigned32(buffer, offset)
        val fraction = readUnsigned32(buffer, offset + 4)
        // The fraction is in units of 2^-32 s, so 0x80000000 becomes 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun readUnsigned32(buffer: ByteArray, offset: Int): Long =
        (0 until 4).fold(0L) { acc, i -> (acc shl 8) or (buffer[offset + i].toLong() and 0xFF) }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        // For example, 1500 ms gives seconds of 1 plus the epoch offset and a fraction of
        // 0x80000000. Each toByte keeps the low 8 bits, so both fields are written big-endian.
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
