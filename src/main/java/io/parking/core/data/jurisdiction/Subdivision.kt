/*
 * A named region within a Jurisdiction, identified by its code.
 */
package io.parking.core.data.jurisdiction

data class Subdivision(val code: String, val name: String)
