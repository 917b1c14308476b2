/*
 * Request body listing the document ids to be marked accepted on the server.
 */
package io.parking.core.data.termsconditions

data class AcceptedDocs(val documentIds: List<String>)
