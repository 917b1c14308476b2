/*
 * Loads a list of version configs, downloading a fresh copy at most once per cache period and
 * otherwise reading a stored or bundled file. fetchConfig checks the saved update time, and on
 * expiry it downloads through the network manager. ConfigFileCallback parses the response and,
 * when the list is non-empty, stores it and records the time. ManagerCallback then hands the list
 * to the caller. Download and read errors are answered with a fallback list rather than an error.
 */
package version.config

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import park.princeton.R
import config2.VersionConfig
import app.network.NetworkManager as AssetDownloader
import storage.SdkInfo
import storage.StorageUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

class ConfigDownloader(private val context: Context) {
    private val fileName = "version_config.json"
    /**
     * Downloaded configs count as fresh for this long after the saved update time.
     */
    private val cacheDurationMillis: Long = TimeUnit.DAYS.toMillis(7) // 7 days
    private var versionFetched = false
    private fun downloadConfig(fileName: String, url: String, listener: VersionConfigListener) {
        AssetDownloader.fetchAsync(url, ConfigFileCallback(fileName, this, listener))
    }

    private fun loadConfigOrFallback(): List<VersionConfig> {
        try {
            return readConfigFile()
        } catch (ex: Exception) {
            Log.e("VersionConfigManager", "Error while reading version config, error=${ex.message}")
            // Any read or parse failure, not only IOException, becomes an empty list.
            return emptyList()
        }
    }

    private fun isCacheExpired(): Boolean {
        val sdkInfo = SdkInfo(context)
        val lastUpdateTime = sdkInfo.getLastUpdateTime()
        val timeNow = System.currentTimeMillis()
        // A stored time of 0 means no download has been saved yet; otherwise a download made 8
        // days ago is stale and one made 6 days ago is not.
        return lastUpdateTime == 0L || (timeNow - lastUpdateTime >= cacheDurationMillis)
    }

    fun fetchConfig(versionConfigUrl: String, callback: Callback) {
        if (isCacheExpired()) {
            Log.i("VersionConfigManager", "Downloading new version config")
            // The caller's Callback is wrapped so that a download error is still answered from
            // local data.
            downloadConfig(fileName, versionConfigUrl, ManagerCallback(callback, this))
        } else {
            callback.onConfigLoaded(loadConfigOrFallback())
        }
    }

    @Throws(IOException::class)
    fun readConfigFile(): List<VersionConfig> {
        val inputStream: InputStream = try {
            // The stored file is preferred over the bundled raw resource, which also serves when
            // opening the file fails.
            if (File(StorageUtils.getFilePath(context)).exists()) {
                Log.i("VersionConfigManager", "Loading internal storage versionConfig")
                FileInputStream(File(StorageUtils.getFilePath(context)))
            } else {
                Log.i("VersionConfigManager", "Loading embedded versionConfig")
                context.resources.openRawResource(R.raw.version_config)
            }
        } catch (ex: Exception) {
            context.resources.openRawResource(R.raw.version_config)
        }

        var data = ""

        val reader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        // Lines are joined without separators, which JSON parsing does not need.
        var line: String? = reader.readLine()
        while (line != null) {
            stringBuilder.append(line)
            line = reader.readLine()
        }
        data = stringBuilder.toString()
        val listType = object : TypeToken<List<VersionConfig>>() {}.type
        return Gson().fromJson(data, listType)
    }

    private class ManagerCallback(
        private val callback: Callback,
        private val downloader: ConfigDownloader
    ): VersionConfigListener {
        override fun onSuccess(versionConfigs: List<VersionConfig>) {
            callback.onConfigLoaded(versionConfigs)
        }

        override fun onError(error: String) {
            callback.onConfigLoaded(downloader.loadConfigOrFallback())
        }
    }

    interface Callback {
        fun onConfigLoaded(versionConfigs: List<VersionConfig>)
    }

    private class ConfigFileCallback(
        private val fileName: String,
        private val downloader: ConfigDownloader,
        private val listener: VersionConfigListener,
    ): AssetDownloader.Callback {
        override fun onSuccess(response: String) {
            Log.i("VersionConfigManager","file response successful")
            val listType = object : TypeToken<List<VersionConfig>>() {}.type
            val versionConfigs: List<VersionConfig> = Gson().fromJson(response, listType)
            // Only a non-empty list is written and timestamped, so an empty response leaves the
            // cache expired and the next fetchConfig downloads again.
            if (versionConfigs.isNotEmpty()) {
                StorageUtils.writeToStorage(
                    response,
                    fileName,
                    downloader.context
                )
                val sdkInfo = SdkInfo(downloader.context)
                sdkInfo.saveUpdateTime()
                downloader.versionFetched = true
            } else {
                Log.i("VersionConfigManager", "version config list is empty")
            }
            // The listener receives the parsed list even when it is empty and was not stored.
            listener.onSuccess(versionConfigs)
        }

        override fun onError(error: String) {
            listener.onError(error)
            Log.i("VersionConfigManager","file response Unsuccessful $error")
        }

    }

}
