/*
 * Data holder for one link, its title and URL string.
 */
package io.parking.core.data

public data class Link(
    val title: String,
    val url: String
)
