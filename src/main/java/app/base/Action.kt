package app.base

/**
 * A reducer action carrying its payload; ParkingReducer reads the payload as [value].
 */
open class Action<T>(val value: T?)
