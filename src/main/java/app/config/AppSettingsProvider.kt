package app.config

import io.reactivex.Single

/**
 * Source of settings: a synchronous current value, a reactive stream, and a suspending load.
 */
interface AppSettingsProvider {
    fun getSettings(): AppSettings
    fun observeSettings(forceRefresh: Boolean): Single<AppSettings>
    suspend fun loadSettings(forceRefresh: Boolean): AppSettings
}
