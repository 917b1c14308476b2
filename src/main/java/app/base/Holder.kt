package app.base

/**
 * A reducer action holding its payload; ActiveSessionReducer, SessionDetailReducer and
 * PaymentsReducer read the payload as [value].
 */
open class Holder<T>(val value: T)
