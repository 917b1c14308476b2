package sonic.asset

import android.content.Context
import android.util.Log
import config2.VersionConfig
import version.config.ConfigDownloader

/**
 * Class that manages the upgrade process for Sonic assets.
 *
 * @property context The application context.
 */
class SonicUpgradeManager(private val context: Context) {
    private val baseUrl = "https://cdn.example/assets/"
    private val versionConfigFileName = "version_config.json"

    val assetManager = SonicAssetDownloadManager(context)
    val configDownloader = ConfigDownloader(context)
    var downloading = false
    private var cue = ""

    /**
     * Checks for updates and performs the necessary actions.
     *
     * @param cue The cue for the sonic asset.
     * @param forceDownload Passed on to the asset download.
     */
    fun checkAndUpdate(cue: String, forceDownload: Boolean) {
        Log.d("SonicUpgradeManager", "check and update remote upgrade")
        this.cue = cue
        val versionConfigFileUrl = "$baseUrl$versionConfigFileName"
        configDownloader.fetchConfig(versionConfigFileUrl,object: ConfigDownloader.Callback{
            override fun onConfigLoaded(versionConfig: List<VersionConfig>) {
                // The SDK version is fixed here, so only configurations listing "1.5.0" can match.
                if (assetManager.checkVersion("1.5.0", cue, versionConfig)) {
                    // This flag is set when a download starts and is never cleared in this class.
                    downloading = true
                    assetManager.downloadAssetsInParallel(forceDownload)
                }else{
                    Log.i("SonicUpgradeManager", "Already latest assets available. No need to download new assets")
                }
            }
        })
    }
}
