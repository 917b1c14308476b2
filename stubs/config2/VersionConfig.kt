// Stand-in for the Sonic SDK's version config (not served here): one entry of the version config
// list (res/raw/version_config.json, or the copy downloaded from the asset CDN), read with Gson.
// It names the SDK versions it applies to, the asset version and folder of each cue, and the
// analytics settings.
package config2

import com.google.gson.Gson
import org.json.JSONObject

data class VersionConfig(
  val sdkVersions: List<String> = emptyList(),
  val cues: Map<String, Cue> = emptyMap(),
  val analytics: Analytics = Analytics()
) {

  /** The assets of one cue: their version and the folder under the CDN's base url. */
  data class Cue(
    val version: String = "",
    val filepath: String = ""
  ) {
    fun toJson(): JSONObject = JSONObject(Gson().toJson(this))
  }

  /** Whether usage analytics are sent, how often (a calendar part such as "QUARTER"), and where. */
  data class Analytics(
    val enable: Boolean = false,
    val frequency: List<String> = emptyList(),
    val url: String = ""
  )
}
