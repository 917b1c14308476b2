/*
 * Decides whether a cue's sonic assets need downloading, then fetches them into the sonic
 * directory. checkVersion must run first, because it stores the cue, the cue's config JSON and the
 * remote file path that downloadAssetsInParallel uses to build its URLs. It also writes analytics
 * settings to SdkInfo. Downloads run in a GlobalScope coroutine, so downloadAssetsInParallel
 * returns before they finish. The version is saved only after the required files arrive and
 * storage reports ready, so a failed download leaves the old version stored.
 */
package sonic.asset

import android.content.Context
import android.util.Log
import config2.VersionConfig
import app.network.NetworkManager as AssetDownloader
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import storage.SdkInfo
import storage.StorageUtils

/**
 * Class responsible for managing the download of sonic assets.
 *
 * @property context The application context.
 */
class SonicAssetDownloadManager(private val context: Context) {

    private val baseUrl = "https://cdn.example/assets/"
    private val animationFileName = "animation.json"
    private val audioFileName = "audio.mp3"
    private val playConfigFileName = "play_config.json"
    private val pathSeparator = "/"
    private val filePathKey = "filepath"
    private val hapticsFileName = "signature_forte.ahap"

    /**
     * Written from the download coroutine and possibly read on other threads; volatile makes the
     * new value visible without locking.
     */
    @Volatile
    var ready = false

    /**
     * True when the matched configuration lists the client cue; only checkVersion sets it.
     */
    var cueKnown = false
        private set
    /**
     * Holds the matched cue's JSON; its "version" is saved after a successful download.
     */
    private var cueConfig = JSONObject()
    private var filePath = ""
    /**
     * Set by checkVersion; the download coroutine reads it when saving the version, so
     * checkVersion must be called first.
     */
    private lateinit var sonicCue: String

    /**
     * Checks the version of the SDK and determines if a new version is available.
     *
     * @param sdkVersion The SDK version.
     * @param clientCue The cue for the sonic asset.
     * @param versionConfigList The list of version configurations.
     * @return true if a new version is available, false otherwise.
     */
    fun checkVersion(
        sdkVersion: String, clientCue: String,
        versionConfigList: List<VersionConfig>
    ): Boolean {
        var upgrade = false
        sonicCue = clientCue
        if (versionConfigList.isNullOrEmpty()) {
            Log.i("AssetDownloadManager", "Version Config list is empty")
            return false
        }
        // Only the first configuration whose sdkVersions contains sdkVersion is used; the break
        // ends the search.
        for (versionConfiguration in versionConfigList) {
            if (versionConfiguration.sdkVersions.contains(sdkVersion)) {
                cueKnown = versionConfiguration.cues.keys.contains(clientCue)
                val json = versionConfiguration.cues[clientCue]?.toJson()
                val currentVersion = SdkInfo(context).getStoredVersion(clientCue)
                // cueConfig is replaced only when the cue exists. Upgrade is then true unless the
                // stored version matches: stored "2" with remote "3" gives true, and no stored
                // version always gives true.
                if (json?.also { cueConfig = it } != null) {
                    upgrade = true
                    // No upgrade if currentVersion points to existing version
                    if (currentVersion.isNotEmpty() && json.getString("version") == currentVersion) {
                        upgrade = false
                    }
                }
                filePath = if (json != null) json.getString(filePathKey) else ""
                val analyticsRemoteConfig = versionConfiguration.analytics
                val enable = analyticsRemoteConfig.enable
                val frequency = analyticsRemoteConfig.frequency
                val url = analyticsRemoteConfig.url
                val sdkInfo = SdkInfo(context)
                sdkInfo.setAnalyticsEnabled(enable)
                // Only the first frequency entry is stored, so at least one entry is expected.
                sdkInfo.setFrequency(frequency[0])
                sdkInfo.setUrl(url)
                break
            }
        }
        Log.i("AssetDownloadManager", "New version of Sonic Cue available: $upgrade")
        return upgrade
    }

    /**
     * Downloads the sonic assets.
     *
     * @param forceDownload Currently unused.
     */
    fun downloadAssetsInParallel(forceDownload: Boolean) {
        // Each URL is baseUrl + filePath + "/" + file name; filePath "cue/v3" gives
        // ".../cue/v3/audio.mp3".
        val animation = "$baseUrl$filePath$pathSeparator$animationFileName"
        val audio = "$baseUrl$filePath$pathSeparator$audioFileName"
        val playConfig = "$baseUrl$filePath$pathSeparator$playConfigFileName"
        val hapticsUrl = "$baseUrl$filePath$pathSeparator$hapticsFileName"
        val sonicDirectory = StorageUtils.getSonicDirectory(context)

        val animationFile = File(sonicDirectory, animationFileName)
        // createNewFile makes an empty file only when none exists and leaves existing files
        // untouched.
        animationFile.createNewFile()
        val audioFile = File(sonicDirectory, audioFileName)
        audioFile.createNewFile()
        val playConfigFile = File(sonicDirectory, playConfigFileName)
        playConfigFile.createNewFile()
        val hapticsFile = File(sonicDirectory, hapticsFileName)
        hapticsFile.createNewFile()

        GlobalScope.launch {
            // Download assets from URLs one after another
            val animationDownloaded = AssetDownloader.downloadFile(animation, animationFile)
            val audioDownloaded = AssetDownloader.downloadFile(audio, audioFile)
            val playConfigDownloaded = AssetDownloader.downloadFile(playConfig, playConfigFile)
            // The haptics result is ignored, so a failed haptics download does not block saving
            // the version.
            AssetDownloader.downloadFile(hapticsUrl, hapticsFile)

            // If all three files are downloaded save the latest version
            if (animationDownloaded && audioDownloaded && playConfigDownloaded) {
                // ready comes from StorageUtils checking the files on disk, not only from the
                // download results.
                ready = StorageUtils.isSonicReady(context)
                if (ready) {
                    val version = cueConfig.optString("version", "") ?: ""
                    val sdkInfo = SdkInfo(context)
                    sdkInfo.saveVersion(version, sonicCue)
                }
            } else {
                // No version is saved, so the next checkVersion still sees a mismatch and returns
                // true.
                Log.i("AssetDownloadManager", "Sonic assets failed to download")
            }
        }
    }

    companion object
}
