// Stand-in for com.mapbox.search.MapboxSearchSdk (Mapbox Search SDK), which is not served. Only the
// members the app calls: initialize keeps the access token and settings (the history keeps
// settings.limit records); getSearchEngine and serviceProvider hand out the one search engine and
// history provider. No Mapbox service is behind it: the engine searches the places a test gives
// with setPlaces (a test hook, not in the real SDK).
package com.mapbox.search

import android.app.Application
import com.mapbox.search.record.HistoryDataProvider
import com.mapbox.search.result.SearchResult

object MapboxSearchSdk {

  private var accessToken: String? = null

  private var settings: SearchSdkSettings? = null

  @Volatile
  private var places: List<SearchResult> = emptyList()

  private val history = HistoryDataProvider { settings?.limit ?: DEFAULT_HISTORY_LIMIT }

  private val searchEngine = SearchEngine({ places }, history)

  private val serviceProvider = ServiceProvider(history)

  fun initialize(application: Application, accessToken: String, settings: SearchSdkSettings) {
    this.accessToken = accessToken
    this.settings = settings
  }

  fun getSearchEngine(): SearchEngine = searchEngine

  fun serviceProvider(): ServiceProvider = serviceProvider

  /** Test hook: the places searches answer from. */
  fun setPlaces(places: List<SearchResult>) {
    this.places = places.toList()
  }

  private const val DEFAULT_HISTORY_LIMIT = 100
}
