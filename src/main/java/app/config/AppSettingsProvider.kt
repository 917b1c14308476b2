/*
 * Supplies AppSettings three ways: directly, as an RxJava Single, or from a suspend function.
 */
package app.config

import io.reactivex.Single

interface AppSettingsProvider {
    fun getSettings(): AppSettings
    fun observeSettings(useCached: Boolean): Single<AppSettings>
    suspend fun loadSettings(useCached: Boolean): AppSettings
}
