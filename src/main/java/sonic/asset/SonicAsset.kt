package sonic.asset

import android.media.SoundPool
import android.util.SparseArray
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import svg.SvgPath

/**
 * Abstract class for Sonic asset operations.
 */
abstract class SonicAsset {

    /**
     * Opens the haptics reader.
     *
     * @return The BufferedReader for haptics file.
     */
    @Throws(FileNotFoundException::class)
    abstract fun openHapticsReader(): BufferedReader

    /**
     * Opens the animation reader.
     *
     * @return The BufferedReader for animation file.
     */
    @Throws(FileNotFoundException::class)
    abstract fun openAnimationReader(): BufferedReader

    /**
     * Opens the playConfig reader.
     *
     * @return The BufferedReader for playConfig file.
     */
    @Throws(FileNotFoundException::class)
    abstract fun openPlayConfigReader(): BufferedReader

    /**
     * Loads the sound into the given SoundPool.
     *
     * @param soundPool The SoundPool object.
     * @return The sound id.
     */
    abstract fun loadSound(soundPool: SoundPool): Int

    /**
     * Gets the duration of the sound.
     *
     * @return The sound duration.
     */
    @Throws(IOException::class)
    abstract fun getDuration(): String

    /**
     * Reads the content from the given BufferedReader and returns it as a String.
     *
     * @param reader The BufferedReader to read from.
     * @return The content of the BufferedReader as a String.
     */
    private fun readAll(reader: BufferedReader): String {
        // Line breaks are dropped, so the result is the file's lines joined together; JSON parsing
        // does not need them.
        val stringBuilder = StringBuilder()
        try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Both are set only by the load methods; reading one before its load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var animationJson: JSONArray
    private lateinit var playConfigJson: JSONObject

    // Whether the play config marks haptics as supported; loads the play config first if needed.
    fun isHapticsSupported(): Boolean {
        // Only the haptics check loads the play config lazily; the other play config getters
        // expect loadPlayConfig to have run already.
        if(!this::playConfigJson.isInitialized){
            loadPlayConfig()
        }
        // A missing key counts as unsupported rather than throwing.
        return if (playConfigJson.has("isHapticsSupported")) {
            playConfigJson.getBoolean("isHapticsSupported")
        } else {
            false
        }
    }

    /**
     * Gets the sound delay in milliseconds.
     *
     * @return The sound delay in milliseconds.
     */
    fun getSoundDelay(): Int {
        // Throws JSONException if the key is missing or not an int.
        return playConfigJson.getInt("soundDelayInMillis")
    }

    /**
     * Gets the total number of frames.
     *
     * @return The total frames.
     */
    fun getTotalFrames(): Int {
        return playConfigJson.getInt("totalFrames")
    }

    /**
     * Gets the frameTime from the playConfig file.
     *
     * @return The SparseArray of frame time.
     */
    fun getFrameTimes(): SparseArray<Long> {
        val sparseArray = SparseArray<Long>()
        val frameTime = playConfigJson.getJSONObject("frameTime")
        // Keys are looked up as Frame_1 to Frame_n, where n is the entry count, so a gap in the
        // numbering throws JSONException. Values are rounded to the nearest whole number, for
        // example 41.6 becomes 42.
        for (i in 0 until frameTime.length()) {
            // Frames are keyed from 1, not from 0.
            val data: Int = i + 1
            sparseArray.put(data, frameTime.getDouble("Frame_$data").roundToLong())
        }
        return sparseArray
    }

    /**
     * Gets the haptic reader.
     *
     * @return The haptics reader
     */
    @Throws(FileNotFoundException::class)
    fun getHapticsReader(): BufferedReader {
        return openHapticsReader()
    }

    /**
     * Gets the SVG paths from animation.json
     *
     * @return The SparseArray of SvgPath.
     */
    fun getSvgPaths(): SparseArray<SvgPath> {
        val sparseArray = SparseArray<SvgPath>()
        // Indices stay contiguous from 0 because the loop stops at the first path that fails, so
        // no gaps can appear.
        var index = 0
        for (i in 0 until animationJson.length()) {
            try {
                // A non-string entry throws JSONException, which this catch does not handle.
                val path = animationJson.getString(i)
                sparseArray.put(index, SvgPath.parse(path))
                index += 1
            } catch (e: IOException) {
                // Stop at the first path that cannot be parsed
                break
            }
        }
        return sparseArray
    }

    /**
     * Loads the animation JSON from the animation file.
     *
     *
     * This method should be called before accessing the animation data.
     */
    @Throws(FileNotFoundException::class, JSONException::class)
    fun loadAnimationJson() {
        // The reader is never closed here.
        val reader = openAnimationReader()
        animationJson = JSONArray(readAll(reader))
    }

    /**
     * Loads the playConfig JSON from the playConfig file.
     */
    @Throws(FileNotFoundException::class, JSONException::class)
    fun loadPlayConfig() {
        val reader = openPlayConfigReader()
        playConfigJson = JSONObject(readAll(reader))
    }

    /**
     * Gets the animation delay in milliseconds.
     *
     * @return The animation delay in milliseconds.
     */
    fun getAnimationDelay(): Int {
        return playConfigJson.getInt("animationDelayInMillis")
    }

    companion object
}
