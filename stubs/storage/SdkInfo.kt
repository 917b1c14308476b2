// Stand-in for the Sonic SDK's settings store (not served here): the SDK's version, the stored
// asset version of each cue, when the version config was last downloaded, and the analytics
// settings of the version config, kept in the SDK's preferences.
package storage

import android.content.Context

class SdkInfo(context: Context) {

  private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

  fun getVersion(): String = SDK_VERSION

  fun getStoredVersion(cue: String): String = preferences.getString(KEY_VERSION + cue, "") ?: ""

  fun saveVersion(version: String, cue: String) {
    preferences.edit().putString(KEY_VERSION + cue, version).apply()
  }

  fun getLastUpdateTime(): Long = preferences.getLong(KEY_UPDATE_TIME, 0L)

  fun saveUpdateTime() {
    preferences.edit().putLong(KEY_UPDATE_TIME, System.currentTimeMillis()).apply()
  }

  fun setAnalyticsEnabled(enabled: Boolean) {
    preferences.edit().putBoolean(KEY_ANALYTICS_ENABLED, enabled).apply()
  }

  fun isSyncEnabled(): Boolean = preferences.getBoolean(KEY_ANALYTICS_ENABLED, false)

  /** How often analytics are sent: a calendar part such as "QUARTER" or "MONTH". */
  fun setFrequency(frequency: String) {
    preferences.edit().putString(KEY_FREQUENCY, frequency).apply()
  }

  fun getConfig(): String = preferences.getString(KEY_FREQUENCY, "") ?: ""

  fun setUrl(url: String) {
    preferences.edit().putString(KEY_URL, url).apply()
  }

  fun getServerUrl(): String = preferences.getString(KEY_URL, "") ?: ""

  private companion object {
    const val SDK_VERSION = "1.5.0"
    const val PREFERENCES = "sonic_sdk_info"
    const val KEY_VERSION = "version_"
    const val KEY_UPDATE_TIME = "last_update_time"
    const val KEY_ANALYTICS_ENABLED = "analytics_enabled"
    const val KEY_FREQUENCY = "analytics_frequency"
    const val KEY_URL = "analytics_url"
  }
}
