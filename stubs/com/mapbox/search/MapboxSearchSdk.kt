// Stand-in for com.mapbox.search.MapboxSearchSdk (Mapbox Search SDK), which is not served. Only the
// members the app calls: initialize keeps the access token and settings that the SDK's search
// engines are later built with; no Mapbox service is behind it.
package com.mapbox.search

import android.app.Application

object MapboxSearchSdk {

  private var accessToken: String? = null

  private var settings: SearchSdkSettings? = null

  fun initialize(application: Application, accessToken: String, settings: SearchSdkSettings) {
    this.accessToken = accessToken
    this.settings = settings
  }
}
