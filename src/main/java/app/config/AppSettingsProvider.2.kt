/*
 * Offers AppSettings three ways: a direct call, an RxJava Single, or a suspend call.
 */
package app.config

import io.reactivex.Single

interface AppSettingsProvider {

    fun observeSettings(useCached: Boolean): Single<AppSettings>
    fun getSettings(): AppSettings
    suspend fun loadSettings(useCached: Boolean): AppSettings
}
