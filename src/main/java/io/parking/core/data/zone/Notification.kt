package io.parking.core.data.zone

/**
 * A message the backend attaches to a zone or space; the text may hold HTML.
 */
data class Notification(var message: String = "")
