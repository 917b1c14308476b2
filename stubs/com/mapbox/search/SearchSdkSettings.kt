// Stand-in for com.mapbox.search.SearchSdkSettings (Mapbox Search SDK), which is not served: the
// settings the app initialises the SDK with, here the number of history records kept.
package com.mapbox.search

class SearchSdkSettings(val limit: Int)
