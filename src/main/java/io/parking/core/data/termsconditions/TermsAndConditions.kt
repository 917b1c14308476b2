/*
 * Room entity for one legal document, keyed by id alone; the repository stamps updated with the
 * save time, which the DAO's read query filters on.
 */
package io.parking.core.data.termsconditions

import androidx.room.Entity

@Entity(primaryKeys = ["id"])
data class TermsAndConditions(
    var environment: String,
    var source: String,
    var type: String,
    var id: String,
    var major: Long,
    var minor: Long,
    var content: String? = null,
    var title: String,
    @Transient
    var updated: Long = 0
) {
    /**
     * Known strings for the type field.
     */
    companion object Type {
        const val PRIVACY_POLICY_TYPE = "Privacy Policy"
        const val TERMS_OF_SERVICE_TYPE = "Terms of Service"
    }
}
