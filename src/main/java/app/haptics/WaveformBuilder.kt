/*
 * Produces a fixed vibration waveform once the given reader holds any non-blank text. Ten ramped
 * blocks from buildSegments are joined by seven silent pauses into parallel timing and amplitude
 * arrays, which are then wrapped in a VibrationEffect when the API level allows it. Any failure
 * along the way, or an older API level, gives null.
 */
package app.haptics

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import java.io.BufferedReader

class WaveformBuilder(private val context: Context) {

    // The content is only checked for being non-blank; the waveform itself is fixed.
    fun parse(reader: BufferedReader): VibrationEffect? {
        val content = reader.use(BufferedReader::readText)
        if (content.isBlank()) return null
        // Any exception from building or from createWaveform, such as rejected array values,
        // becomes null.
        return try {
            createEffect(buildWaveform())
        } catch (e: Exception) {
            null
        }
    }

    private fun buildWaveform(): WaveformData {
        // This zero-to-zero block is 25 silent steps of 158/25 = 6 ms each, 150 ms in total,
        // because integer division drops the remainder.
        val (b1_t, b1_a) = buildSegments(158L, 25, 0, 0)
        val (b2_t, b2_a) = buildSegments(52L, 25, 255, 50)
        val (b3_t, b3_a) = buildSegments(53L, 25, 50, 255)
        val (b4_t, b4_a) = buildSegments(26L, 10, 0, 200)
        val (b5_t, b5_a) = buildSegments(10L, 5, 0, 255)
        val (b6_t, b6_a) = buildSegments(9L, 4, 0, 255)
        val (b7_t, b7_a) = buildSegments(82L, 25, 230, 75)
        val (b8_t, b8_a) = buildSegments(62L, 25, 230, 75)
        val (b9_t, b9_a) = buildSegments(71L, 25, 230, 75)
        val (b10_t, b10_a) = buildSegments(250L, 25, 100, 250)

//    pause timings: 40,30,50,210,50,120,100
        var timings = b1_t
        // Each pause appends one timing here and one zero amplitude below, so both arrays keep the
        // same length: 194 segment entries plus 7 pauses gives 201 each.
        timings = timings + b2_t
        timings = timings + b3_t
        timings = timings + 40L
        timings = timings + b4_t
        timings = timings + 30L
        timings = timings + b5_t
        timings = timings + 50L
        timings = timings + b6_t
        timings = timings + 210L
        timings = timings + b7_t
        timings = timings + 50L
        timings = timings + b8_t
        timings = timings + 120L
        timings = timings + b9_t
        timings = timings + 100L
        timings = timings + b10_t

//    pause amplitudes: 0
        var amplitudes = b1_a
        amplitudes = amplitudes + b2_a
        amplitudes = amplitudes + b3_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b4_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b5_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b6_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b7_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b8_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b9_a
        amplitudes = amplitudes + 0
        amplitudes = amplitudes + b10_a

        // A repeat index of -1 plays the waveform once.
        return WaveformData(
            timings = timings,
            amplitudes = amplitudes,
            repeat = -1
        )
    }

    private fun createEffect(waveform: WaveformData): VibrationEffect? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect.createWaveform(waveform.timings, waveform.amplitudes, waveform.repeat)
        } else {
            null
        }
    }

    // Splits totalDuration into count equal steps whose amplitude moves linearly from `from` towards `to`.
    private fun buildSegments(totalDuration: Long, count: Int, from: Int, to: Int): Pair<LongArray, IntArray> {
        val timings = LongArray(count)
        val amplitudes = IntArray(count)

        // For example, 255 to 50 over 25 steps gives a step of 8.2 and amplitudes 255, 246 and so
        // on down to 58 at i = 24, so the ramp stops one step short of `to`.
        val amplitudeStep = (from - to).toFloat() / count
        for (i in 0 until count) {
            timings[i] = (totalDuration / count).toLong()
            amplitudes[i] = (from - i * amplitudeStep).toInt()
        }

        return timings to amplitudes
    }
}
