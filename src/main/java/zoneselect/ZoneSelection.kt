package zoneselect

import io.parking.core.data.zone.Zone

/**
 * Pairs a zone with a mutable flag marking whether the user has selected it.
 */
class ZoneSelection(val zone: Zone, var isSelected: Boolean)
