package app.config

import qb.v_2

/**
 * Source of settings: a synchronous current value, a reactive stream, and a suspending load.
 */
interface AppSettingsProvider {
    fun getSettings(): AppSettings
    fun observeSettings(forceRefresh: Boolean): v_2<AppSettings>
    suspend fun loadSettings(forceRefresh: Boolean): AppSettings
}
