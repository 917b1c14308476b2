/*
 * Extension functions on EventLogger that turn app data into named analytics events with bundled
 * parameters. Both purchase helpers send the same "purchase" event with the same keys, told apart
 * only by item_category.
 */
package analytics

import androidx.core.os.bundleOf
import io.parking.core.data.Resource
import io.parking.core.data.session.Session
import io.parking.core.data.session.Transaction

/**
 * Records the resource's error code and message; either may be null when the resource carries no
 * error.
 */
fun EventLogger.logResourceError(eventName: String, resource: Resource<*>) =
    logEvent(eventName, bundleOf(
        "error_code" to resource.error?.code,
        "error_message" to resource.message))

/**
 * Takes id, zone and currency from the session but times and value from the extension transaction.
 */
fun EventLogger.logPurchase(session: Session, extensionTransaction: Transaction) {
    logEvent("purchase", bundleOf(
        "item_id" to session.id,
        "zone_number" to session.zone.number,
        "start_date" to extensionTransaction.startTime.toString(),
        "end_date" to extensionTransaction.endTime.toString(),
        "currency" to session.currency,
        "value" to extensionTransaction.total,
        "item_category" to "extension"
    ))
}

fun EventLogger.logInitialPurchase(session: Session) {
    logEvent("purchase", bundleOf(
        "item_id" to session.id,
        "zone_number" to session.zone.number,
        "start_date" to session.startTime.toString(),
        "end_date" to session.endTime.toString(),
        "currency" to session.currency,
        "value" to session.total,
        "item_category" to "initial"
    ))
}
