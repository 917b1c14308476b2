package sonic.asset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import storage.StorageUtils

/**
 * A class representing a sonic asset operation using internal storage.
 *
 * @param context The application context.
 */
class StorageSonicAsset(private val context: Context) : SonicAsset() {

    /**
     * The sound path is resolved once at construction; the other files are resolved each time they
     * are opened.
     */
    private val soundFilePath: String = StorageUtils.getSoundFilePath(context)

    /**
     * Opens the haptics file as a BufferedReader.
     *
     * @return The BufferedReader for haptics file.
     */
    @Throws(FileNotFoundException::class)
    override fun openHapticsReader(): BufferedReader {
        val hapticsFilePath: String = StorageUtils.getHapticsFilePath(context)
        val hapticsFile = File(hapticsFilePath)
        // FileReader uses the platform default charset and throws FileNotFoundException if the
        // file is absent.
        return BufferedReader(FileReader(hapticsFile))
    }

    /**
     * Loads the sound file into the SoundPool.
     *
     * @param soundPool The SoundPool to load the sound into.
     * @return The loaded sound ID.
     */
    override fun loadSound(soundPool: SoundPool): Int {
        Log.v("StorageSonicAsset", "loading sound asset from internal storage")
        // The final argument is the load priority. Loading is asynchronous, so the id may not be
        // ready to play yet.
        return soundPool.load(soundFilePath, 1)
    }

    /**
     * Opens the animation file as a BufferedReader.
     *
     * @return The BufferedReader for animation file.
     */
    @Throws(FileNotFoundException::class)
    override fun openAnimationReader(): BufferedReader {
        val animationFilePath: String = StorageUtils.getAnimationFilePath(context)
        val animationFile = File(animationFilePath)
        return BufferedReader(FileReader(animationFile))
    }

    /**
     * Opens the playConfig file as a BufferedReader.
     *
     * @return The BufferedReader for playConfig file.
     */
    @Throws(FileNotFoundException::class)
    override fun openPlayConfigReader(): BufferedReader {
        val playConfigFilePath: String = StorageUtils.getPlayConfigFilePath(context)
        val playConfigFile = File(playConfigFilePath)
        return BufferedReader(FileReader(playConfigFile))
    }

    /**
     * Gets the duration of the sound file.
     *
     * @return The duration of the sound in milliseconds.
     */
    @Throws(IOException::class)
    override fun getDuration(): String {
        val retriever = MediaMetadataRetriever()
        try {
            // Any failure, including a missing file, is logged and turned into "Unknown" rather
            // than thrown, despite the declared IOException.
            retriever.setDataSource(soundFilePath)
            val duration=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration ?: "Unknown"
        } catch (e: Exception) {
            Log.e("StorageSonicAsset","Error while calculating sonic sound duration: ${e.message}")
        } finally {
            // The retriever is released on every path, including the early return.
            retriever.release()
        }
        return "Unknown"
    }

    companion object
}
