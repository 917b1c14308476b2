// Stand-in for the Sonic SDK's storage helper (not served here): where the SDK keeps its files in
// the app's internal storage. The downloaded sonic assets live in files/sonic/, the downloaded
// version config in files/version_config.json, and the analytics files (read and written by name)
// in files/sonic_analytics/, the folder of the context last given.
package storage

import android.content.Context
import java.io.File
import java.util.UUID

object StorageUtils {

  private const val SONIC_DIRECTORY = "sonic"
  private const val ANALYTICS_DIRECTORY = "sonic_analytics"
  private const val VERSION_CONFIG_FILE = "version_config.json"
  private const val ANALYTICS_FILE = "mix_panel.json"
  private const val PREFERENCES = "sonic_storage"
  private const val KEY_UNIQUE_ID = "unique_id"

  private const val ANIMATION_FILE = "animation.json"
  private const val AUDIO_FILE = "audio.mp3"
  private const val PLAY_CONFIG_FILE = "play_config.json"
  private const val HAPTICS_FILE = "signature_forte.ahap"

  @Volatile
  private var analyticsDirectory: File? = null

  fun getSonicDirectory(context: Context): File =
    File(context.filesDir, SONIC_DIRECTORY).apply { mkdirs() }

  fun getSoundFilePath(context: Context): String = File(getSonicDirectory(context), AUDIO_FILE).path

  fun getAnimationFilePath(context: Context): String =
    File(getSonicDirectory(context), ANIMATION_FILE).path

  fun getPlayConfigFilePath(context: Context): String =
    File(getSonicDirectory(context), PLAY_CONFIG_FILE).path

  fun getHapticsFilePath(context: Context): String =
    File(getSonicDirectory(context), HAPTICS_FILE).path

  /** True when the animation, audio and play config files are all stored and not empty. */
  fun isSonicReady(context: Context): Boolean =
    listOf(getAnimationFilePath(context), getSoundFilePath(context), getPlayConfigFilePath(context))
      .all { File(it).length() > 0 }

  /** The downloaded version config. */
  fun getFilePath(context: Context): String = File(context.filesDir, VERSION_CONFIG_FILE).path

  fun writeToStorage(data: String, fileName: String, context: Context) {
    File(context.filesDir, fileName).writeText(data)
  }

  /** An id made once per installation and kept in the SDK's preferences. */
  fun getUniqueId(context: Context): String {
    rememberAnalyticsDirectory(context)
    val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    return preferences.getString(KEY_UNIQUE_ID, null)
      ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_UNIQUE_ID, it).apply() }
  }

  /** The name of the file that holds the analytics not yet sent. */
  fun getFileName(context: Context): String {
    rememberAnalyticsDirectory(context)
    return ANALYTICS_FILE
  }

  fun readJson(name: String): String? = analyticsFile(name).takeIf { it.exists() }?.readText()

  fun writeJson(json: String, fileName: String) {
    analyticsFile(fileName).writeText(json)
  }

  fun putValue(key: String, value: String) {
    analyticsFile(key).writeText(value)
  }

  fun removeValue(key: String) {
    analyticsFile(key).delete()
  }

  private fun rememberAnalyticsDirectory(context: Context) {
    analyticsDirectory = File(context.filesDir, ANALYTICS_DIRECTORY).apply { mkdirs() }
  }

  private fun analyticsFile(name: String): File {
    val directory = analyticsDirectory
      ?: throw IllegalStateException("no context given yet for the analytics files")
    return File(directory, name)
  }
}
