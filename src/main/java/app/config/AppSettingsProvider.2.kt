package app.config

import io.reactivex.Single as v_2

interface AppSettingsProvider {

    /**
     * Emits once; with useCached true no network fetch is made.
     */
    fun observeSettings(useCached: Boolean): v_2<AppSettings>
    fun getSettings(): AppSettings
    /**
     * Never throws for fetch or activate failures; falls back to current values.
     */
    suspend fun loadSettings(useCached: Boolean): AppSettings
}
