package config

/**
 * [UpgradeChecker] provides a simple mechanism to gate certain app versions.
 *
 */
class UpgradeChecker {

    /**
     * Determine whether or not a force upgrade is required for a given installed app version.
     *
     *  [minimumVersion] A minimum allowed version number. Clients running earlier versions than this should
     *  be forced to upgrade
     *
     *  [currentVersion] The current client version
     *
     *  [forceUpgradeVersions] A list of specific versions that should be forcibly upgraded.
     */
    fun isUpgradeRequired(minimumVersion: Long, currentVersion: Long, forceUpgradeVersions: List<Long>): Boolean {
        // For example, with a minimum of 40 and forced versions [42], version 39 and version 42
        // must upgrade while 41 need not. Versions equal to the minimum pass unless listed.
        return currentVersion < minimumVersion ||
                forceUpgradeVersions.contains(currentVersion)
    }
}
