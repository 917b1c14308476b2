package vehicle

import io.parking.core.data.vehicle.Vehicle

/** Return the custom name of this vehicle or the license plate if no custom nickname is set. */
fun Vehicle.displayName(): String? = nickname?.takeIf { it.isNotEmpty() } ?: licensePlateNumber
