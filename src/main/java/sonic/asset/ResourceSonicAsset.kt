package sonic.asset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.util.Log
import app.resources2.ResourceIds
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * A class representing a Sonic asset operation using bundled raw resources.
 *
 * @property context The application context.
 */
class ResourceSonicAsset(private val context: Context) : SonicAsset() {

    private val soundResId: Int = ResourceIds.sound
    private val playConfigResId: Int = ResourceIds.playConfig
    private val animationResId: Int = ResourceIds.animation
    private val hapticsResId: Int = ResourceIds.haptics

    /**
     * Creates a new BufferedReader from the provided InputStream.
     *
     * @param inputStream The InputStream to read from.
     * @return The BufferedReader instance.
     */
    private fun newReader(inputStream: InputStream): BufferedReader {
        // InputStreamReader uses the platform default charset.
        return BufferedReader(InputStreamReader(inputStream))
    }

    /**
     * Opens the haptics file as a BufferedReader.
     *
     * @return The BufferedReader for haptics file.
     */
    override fun openHapticsReader(): BufferedReader {
        // Throws Resources.NotFoundException if the id is missing; this is an unchecked exception,
        // not FileNotFoundException.
        val inputStream = context.resources.openRawResource(hapticsResId)
        return newReader(inputStream)
    }

    /**
     * Opens the animation file as a BufferedReader.
     *
     * @return The BufferedReader for animation file.
     */
    override fun openAnimationReader(): BufferedReader {
        val inputStream = context.resources.openRawResource(animationResId)
        return newReader(inputStream)
    }

    /**
     * Opens the playConfig file as a BufferedReader.
     *
     * @return The BufferedReader for playConfig file.
     */
    override fun openPlayConfigReader(): BufferedReader {
        val inputStream = context.resources.openRawResource(playConfigResId)
        return newReader(inputStream)
    }

    /**
     * Loads the sound resource into the SoundPool.
     *
     * @param soundPool The SoundPool to load the sound into.
     * @return The loaded sound ID.
     */
    override fun loadSound(soundPool: SoundPool): Int {
        Log.v("DefaultSonicAsset", "loading sound asset from resources")
        // The final argument is the SoundPool load priority. Loading is asynchronous, so the
        // returned id may not be playable yet.
        return soundPool.load(context, soundResId, 1)
    }

    /**
     * Gets the duration of the sound resource.
     *
     * @return The duration of the sound in milliseconds.
     */
    override fun getDuration(): String {
        Log.v("DefaultSonicAsset", "loading duration from resources")
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            // openRawResourceFd only works for resources stored uncompressed in the package. The
            // retriever and the descriptor are released before returning.
            val afd= context.resources.openRawResourceFd(soundResId)
            try {
                mediaMetadataRetriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                // The !! throws NullPointerException when no duration metadata exists, whereas the storage
                // variant returns "Unknown".
                return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
            } finally {
                afd.close()
            }
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    companion object
}
