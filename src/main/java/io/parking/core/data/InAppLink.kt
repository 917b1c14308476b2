/*
 * Data holder that pairs a header string with its links.
 */
package io.parking.core.data

public data class InAppLink(
    val header: String,
    val links: List<Link>
)
