/*
 * Receives a config download's outcome: the parsed list, or an error message.
 */
package version.config

import config2.VersionConfig

interface VersionConfigListener {
    fun onSuccess(versionConfigs: List<VersionConfig>)
    fun onError(error: String)
}
